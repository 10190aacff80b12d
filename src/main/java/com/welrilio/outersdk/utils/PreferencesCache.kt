/*
 * Keeps one Preferences object per file name so repeated lookups share it.
 */
package com.welrilio.outersdk.utils

import android.content.Context

object PreferencesCache {
    private val preferencesMap = HashMap<String, Preferences?>()
    fun getPreferences(context: Context, preferenceName: String): Preferences? {
        // Entries are never removed, so the first object built for a name is returned for the rest
        // of the process.
        var preferences = preferencesMap[preferenceName]
        if (preferences != null) {
            return preferences
        }
        // The object is built from the application context, whatever context the caller passes.
        val applicationContext = context.applicationContext
        preferences = Preferences.getOrCreate(applicationContext, preferenceName)
        preferencesMap[preferenceName] = preferences
        return preferences
    }
}
