/*
 * Wraps the AppsFlyer SDK in a singleton. It starts the SDK, forwards install attribution to a
 * ResultCallback, and logs login, registration, purchase and named events. init sets the log
 * level, registers an AttributionAdapter unless a positive "last_adid" is stored, starts the SDK
 * and saves its UID to Preferences. Each logEvent call passes this object as the
 * AppsFlyerRequestListener, so every send result reaches onSuccess or onError. trackPurchase
 * derives a revenue figure and also fires a per-amount event through trackEvent, which refuses the
 * standard purchase name.
 */
package com.welrilio.outersdk.analytics

import android.app.Application
import android.content.Context
import android.util.Log
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.welrilio.outersdk.account.ZkAccountManager
import com.welrilio.outersdk.callback.ResultCallback
import com.welrilio.outersdk.config.AppConfig
import com.welrilio.outersdk.core.CoreSdk
import com.welrilio.outersdk.entity.ZkUser
import com.welrilio.outersdk.utils.GsonUtils
import com.welrilio.outersdk.utils.Preferences
import java.math.BigDecimal

object AppsFlyerTracker : AppsFlyerRequestListener {

    /**
     * Maps the SDK's four attribution callbacks onto one ResultCallback. Only
     * onConversionDataSuccess reports true; the other three report false, passing either the error
     * text or the raw open-attribution map.
     */
    private class AttributionAdapter(
        private val attributionListener: ResultCallback
    ) : AppsFlyerConversionListener {

        /**
         * Null values become "" and the map is then round-tripped through JSON. The callback gets
         * a Gson-parsed copy (whole numbers as Long, others as Double), not the map the SDK supplied.
         */
        override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
            val newData = mutableMapOf<String, Any?>()

            for (key in conversionData.keys) {
                // Null values are replaced by "" before serialization, but the log line below
                // still prints the value the SDK supplied.
                newData[key] = conversionData[key] ?: ""

                Log.d("AppsFlyerObserver", "onConversionDataSuccess attribute: $key = ${conversionData[key]}")
            }

            attributionListener.onResult(
                true,
                GsonUtils.instance.fromJson(
                    GsonUtils.instance.toJson(newData),
                    Any::class.java
                )
            )
        }

        override fun onConversionDataFail(error: String) {
            Log.d("AppsFlyerObserver", "onConversionDataFail error getting conversion data: $error")
            attributionListener.onResult(false, error)
        }

        override fun onAppOpenAttribution(attributionData: MutableMap<String, String>) {
            for (key in attributionData.keys) {
                Log.d("AppsFlyerObserver", "onAppOpenAttribution attribute: $key = ${attributionData[key].toString()}")
            }
            // Reported with false even though it carries data. Its payload is a Map, while the
            // failure callbacks pass a String.
            attributionListener.onResult(false, attributionData)
        }

        override fun onAttributionFailure(error: String) {
            Log.d("AppsFlyerObserver", "onAttributionFailure error onAttributionFailure : $error")
            attributionListener.onResult(false, error)
        }
    }

    fun init(context: Context, attributionListener: ResultCallback) {
        // 初始化第三方统计 SDK
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE)
        // 启用 SDK 的调试（DEBUG）输出
        AppsFlyerLib.getInstance().setDebugLog(CoreSdk.isDebug)
        // The listener is chosen and passed to init before start is called, and the UID is read
        // only after both.
        AppsFlyerLib.getInstance().init(
            AppConfig.getConfig().getAppsflyerKey(),
            getAFDataListener(context, attributionListener),
            context.applicationContext as Application
        )
        AppsFlyerLib.getInstance().start(context.applicationContext as Application)

        // 保存 AppsFlyer UID
        val appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
        // The UID is stored only when the SDK returns one; a null leaves any earlier
        // "appsflyer_uid" value in place.
        if (appsFlyerUid != null) {
            Preferences.getInstance(context).putString("appsflyer_uid", appsFlyerUid)
        }
    }

    /**
     * Returns null once a positive "last_adid" integer is stored. The SDK then gets no conversion
     * listener, and the ResultCallback given to init is never called. Otherwise a new
     * AttributionAdapter wraps the callback.
     */
    private fun getAFDataListener(
        context: Context,
        attributionListener: ResultCallback
    ): AppsFlyerConversionListener? {
        if (Preferences.getInstance(context).getIntValue("last_adid") > 0) {
            return null
        }
        return AttributionAdapter(attributionListener)
    }

    /**
     * With no signed-in user the LOGIN event is sent with an empty map instead of a CONTENT_ID.
     */
    fun trackLogin(context: Context) {
        val eventValues: MutableMap<String, Any?> = HashMap()
        val user: ZkUser? = ZkAccountManager.instance.getUser()
        if (user != null) {
            eventValues[AFInAppEventParameterName.CONTENT_ID] = user.userId
        }
        AppsFlyerLib.getInstance().logEvent(
            context.applicationContext,
            AFInAppEventType.LOGIN, eventValues, this
        )
        Log.d("AppsFlyerObserver", "AppsFlyerObserver invoke onLoginSuccess--${AFInAppEventType.LOGIN}")
    }

    /**
     * Reads "money" and "exchange_rate" as Int, defaulting to 0 and 1; a value of another type
     * makes the cast throw before the try block. Example: 625 and 100 give revenue 6.25, which is
     * sent as REVENUE, while trackEvent sends "6.3yuan" (rounded half-up to one decimal). If that
     * call throws, REVENUE falls back to the raw money value. If money or rate is not positive, no
     * REVENUE is set at all.
     */
    fun trackPurchase(orderInfo: Map<String, Any>, context: Context) {
        val eventValues: MutableMap<String, Any?> = HashMap()
        val money = (orderInfo["money"] ?: 0) as Int
        val rate = (orderInfo["exchange_rate"] ?: 1) as Int
        if (money > 0 && rate > 0) {
            val revenue = money / rate.toDouble()
            try {
                trackEvent(
                    "${
                        BigDecimal(revenue).setScale(
                            1,
                            BigDecimal.ROUND_HALF_UP
                        ).toDouble()
                    }yuan", context.applicationContext
                )
                eventValues[AFInAppEventParameterName.REVENUE] = revenue
            } catch (e: Exception) {
                e.printStackTrace()
                eventValues[AFInAppEventParameterName.REVENUE] = money
            }
        }

        eventValues[AFInAppEventParameterName.CONTENT_TYPE] = orderInfo["product_name"]
        eventValues[AFInAppEventParameterName.CONTENT_ID] = orderInfo["product_id"]
        // 货币单位：美元
        eventValues[AFInAppEventParameterName.CURRENCY] = "USD"
        AppsFlyerLib.getInstance().logEvent(
            context.applicationContext,
            AFInAppEventType.PURCHASE, eventValues, this
        )
        Log.d("AppsFlyerObserver", "AppsFlyerObserver invoke onPaySuccess--${AFInAppEventType.PURCHASE}")
    }

    fun trackRegistration(context: Context) {
        val eventValues: MutableMap<String, Any?> = HashMap()
        val user: ZkUser? = ZkAccountManager.instance.getUser()
        if (user != null) {
            eventValues[AFInAppEventParameterName.CONTENT_ID] = user.userId
        }

        AppsFlyerLib.getInstance().logEvent(
            context.applicationContext,
            AFInAppEventType.COMPLETE_REGISTRATION, eventValues, this
        )
        Log.d("AppsFlyerObserver", "AppsFlyerObserver invoke onRegisterSuccess--${AFInAppEventType.COMPLETE_REGISTRATION}")
    }

    /**
     * Skips the standard PURCHASE name, so that event is sent only by trackPurchase with its
     * parameters. Does nothing for a null context; any other name is sent with no parameters.
     */
    fun trackEvent(eventValue: String, context: Context?) {
        if (AFInAppEventType.PURCHASE == eventValue) {
            return
        }

        if (context == null) {
            return
        }

        AppsFlyerLib.getInstance().logEvent(context, eventValue, null, this)
        Log.d("AppsFlyerObserver", "AppsFlyerObserver invoke onTraceEvent--$eventValue")
    }

    /**
     * Both outcomes of the logEvent calls only write to the log.
     */
    override fun onSuccess() {
        Log.d("AppsFlyerObserver", "onSuccess")
    }

    override fun onError(errorCode: Int, errorDesc: String) {
        Log.e("AppsFlyerObserver", "ErrorCode$errorCode,ErrorMsg$errorDesc")
    }
}
