// Stand-in for Firebase Analytics (com.google.firebase.analytics; a Google service these machines
// can't reach): logs each event with its parameters while collection is enabled.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    /**
     * Collection is held only in memory here, so it is on again after each start, whereas Firebase
     * keeps this setting across app sessions.
     */
    private var collectionEnabled = true

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    @Suppress("DEPRECATION")
    fun logEvent(name: String, params: Bundle?) {
        if (!collectionEnabled) return
        val values = params?.keySet()?.associateWith { params.get(it) }.orEmpty()
        Log.i("FirebaseAnalytics", "Logging event: $name $values")
    }

    object Event {
        const val APP_OPEN = "app_open"
        const val LOGIN = "login"
        const val PURCHASE = "purchase"
        const val SIGN_UP = "sign_up"
    }

    object Param {
        const val ITEM_NAME = "item_name"
        const val PRICE = "price"
        const val VALUE = "value"
        const val TRANSACTION_ID = "transaction_id"
        const val CURRENCY = "currency"
    }

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics().also { instance = it }
    }
}
