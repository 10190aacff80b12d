/*
 * Wraps one private SharedPreferences file, named by the caller, with typed getters that fall back
 * to false, 0 or null and setters that store each value at once. A single editor is created with
 * the object and reused by every put.
 */
package com.welrilio.outersdk.utils

import android.content.Context
import android.content.SharedPreferences

class Preferences(context: Context, dbName: String) {
    private val prefs: SharedPreferences = context.getSharedPreferences(dbName, Context.MODE_PRIVATE)
    private val editor: SharedPreferences.Editor = prefs.edit()

    fun getBoolean(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    fun getIntValue(key: String): Int {
        return prefs.getInt(key, 0)
    }

    fun getIntWithDefault(key: String, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }

    fun getString(key: String): String? {
        return getStringWithDefault(key, null)
    }

    fun getStringWithDefault(key: String, defaultValue: String?): String? {
        return prefs.getString(key, defaultValue)
    }

    fun putBoolean(pref: String, value: Boolean) {
        editor.putBoolean(pref, value)
        // commit writes to disk before returning, so each put blocks the calling thread until the
        // value is stored.
        editor.commit()
    }

    fun putInt(pref: String, value: Int) {
        editor.putInt(pref, value)
        editor.commit()
    }

    fun putString(pref: String, value: String) {
        editor.putString(pref, value)
        editor.commit()
    }

    companion object {
        private var instance : Preferences? = null

        /**
         * getInstance opens the file "zk_file", while getOrCreate opens the file the caller names.
         */
        fun getInstance(context: Context): Preferences = instance ?: Preferences(context, "zk_file")

        fun getOrCreate(context: Context, databaseName: String): Preferences? {
            return instance ?: Preferences(context, databaseName)
        }
    }
}
