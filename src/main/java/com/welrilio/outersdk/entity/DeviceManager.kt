package com.welrilio.outersdk.entity

import android.content.Context
import com.welrilio.outersdk.utils.Preferences
import java.util.UUID

/**
 * Holds the per-install device id (cuid): made once, kept in Preferences under "cuid".
 */
class DeviceManager private constructor() {
    private var cuid: String = ""

    fun initData(context: Context) {
        val preferences = Preferences.getInstance(context)
        var stored = preferences.getString("cuid")
        if (stored.isNullOrEmpty()) {
            stored = UUID.randomUUID().toString()
            preferences.putString("cuid", stored)
        }
        cuid = stored
    }

    /**
     * "" until initData has run.
     */
    fun getCuid(): String = cuid

    companion object {
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceManager() }

        fun getInstance(): DeviceManager = instanceHolder.value
    }
}
