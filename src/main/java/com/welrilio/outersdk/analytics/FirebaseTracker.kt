/*
 * Sends app-open, login, sign-up, purchase and named events to Firebase Analytics through a
 * singleton. init initializes FirebaseApp, caches the FirebaseAnalytics instance, enables
 * collection and logs APP_OPEN. Every other method reaches the SDK only through that cached field,
 * so calls made before init are dropped by the safe calls. App-open, login and sign-up carry the
 * device cuid as ITEM_NAME, and trackPurchase also fires a per-amount event through trackEvent.
 */
package com.welrilio.outersdk.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.welrilio.outersdk.entity.DeviceManager
import java.math.BigDecimal

object FirebaseTracker {

    private var analytics: FirebaseAnalytics? = null

    fun init(context: Context) {
        FirebaseApp.initializeApp(context)
        this.analytics = FirebaseAnalytics.getInstance(context)
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, DeviceManager.getInstance().getCuid())
        analytics?.setAnalyticsCollectionEnabled(true)
        analytics?.logEvent(FirebaseAnalytics.Event.APP_OPEN, params)
        Log.d("FirebaseManager", "FirebaseManager invoke onCreate--${FirebaseAnalytics.Event.APP_OPEN}")
    }

    /**
     * The context argument is not read; the event carries the device cuid, not a user id.
     */
    fun trackLogin(context: Context) {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, DeviceManager.getInstance().getCuid())
        analytics?.logEvent(FirebaseAnalytics.Event.LOGIN, params)
        Log.d("FirebaseManager", "FirebaseManager invoke onLoginSuccess--${FirebaseAnalytics.Event.LOGIN}")
    }

    fun trackPurchase(orderInfo: Map<String, Any>, context: Context) {
        val eventValues = Bundle()
        val money = (orderInfo["money"] ?: 0) as Int
        val rate = (orderInfo["exchange_rate"] ?: 1) as Int
        if (money > 0 && rate > 0) {
            // Example: 625 and 100 log "yuan6_3" (event names start with a letter and hold no dot)
            // and set PRICE and VALUE to 6.25.
            val price = money / rate.toDouble()
            try {
                trackEvent(
                    "yuan${
                        BigDecimal(price).setScale(
                            1,
                            BigDecimal.ROUND_HALF_UP
                        ).toDouble().toString().replace('.', '_')
                    }", context.applicationContext
                )
                eventValues.putDouble(FirebaseAnalytics.Param.PRICE, price)
                eventValues.putDouble(FirebaseAnalytics.Param.VALUE, price)
            } catch (e: Exception) {
                // If the extra event throws, PRICE and VALUE fall back to the unconverted money
                // amount.
                e.printStackTrace()
                eventValues.putDouble(FirebaseAnalytics.Param.PRICE, money.toDouble())
                eventValues.putDouble(FirebaseAnalytics.Param.VALUE, money.toDouble())
            }
        }

        // Bundle.putString accepts null, so a missing product name or id is stored as a null entry
        // rather than left out.
        eventValues.putString(
            FirebaseAnalytics.Param.ITEM_NAME,
            orderInfo["product_name"]?.toString()
        )
        eventValues.putString(
            FirebaseAnalytics.Param.TRANSACTION_ID,
            orderInfo["product_id"]?.toString()
        )
        eventValues.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
        analytics?.logEvent(FirebaseAnalytics.Event.PURCHASE, eventValues)
        Log.d("FirebaseManager", "FirebaseManager invoke onPaySuccess--${FirebaseAnalytics.Event.PURCHASE}")
    }

    fun trackRegistration(context: Context) {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, DeviceManager.getInstance().getCuid())
        analytics?.logEvent(FirebaseAnalytics.Event.SIGN_UP, params)
        Log.d("FirebaseManager", "FirebaseManager invoke onRegisterSuccess--${FirebaseAnalytics.Event.SIGN_UP}")
    }

    /**
     * Does not filter the standard purchase name, unlike the AppsFlyer version. The context is
     * checked for null but not otherwise used.
     */
    fun trackEvent(eventValue: String, context: Context?) {
        if (context == null) {
            return
        }

        analytics?.logEvent(eventValue, Bundle())
        Log.d("FirebaseManager", "FirebaseManager invoke onTraceEvent--$eventValue")
    }
}
