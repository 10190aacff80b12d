// Stand-in for the AppsFlyer SDK (com.appsflyer; an attribution service these machines can't reach):
// keeps an id per install, logs each event and answers its listener, and after start reports the
// install's attribution to the conversion listener as an organic install.
package com.appsflyer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.appsflyer.attribution.AppsFlyerRequestListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.random.Random

class AppsFlyerLib private constructor() {

    private var logLevel: AFLogger.LogLevel? = null
    private var debugLog = false
    private var devKey: String? = null
    private var conversionListener: AppsFlyerConversionListener? = null

    fun setLogLevel(logLevel: AFLogger.LogLevel) {
        this.logLevel = logLevel
    }

    fun setDebugLog(shouldEnable: Boolean) {
        debugLog = shouldEnable
    }

    fun init(key: String, conversionDataListener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        devKey = key
        conversionListener = conversionDataListener
        return this
    }

    /**
     * No server is contacted: the listener always gets an organic attribution built here, whereas
     * the SDK fetches conversion data from AppsFlyer.
     */
    fun start(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val firstLaunch = !prefs.contains(KEY_INSTALL_TIME)
        if (firstLaunch) {
            prefs.edit().putLong(KEY_INSTALL_TIME, System.currentTimeMillis()).apply()
        }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val attribution: Map<String, Any> = mapOf(
            "af_status" to "Organic",
            "af_message" to "organic install",
            "is_first_launch" to firstLaunch,
            "install_time" to format.format(Date(prefs.getLong(KEY_INSTALL_TIME, 0L)))
        )
        log("start devKey=$devKey uid=${getAppsFlyerUID(context)} attribution=$attribution")
        val listener = conversionListener ?: return
        Handler(Looper.getMainLooper()).post { listener.onConversionDataSuccess(attribution) }
    }

    fun getAppsFlyerUID(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY_UID, null)?.let { return it }
        val uid = "${System.currentTimeMillis()}-${abs(Random.nextLong())}"
        prefs.edit().putString(KEY_UID, uid).apply()
        return uid
    }

    /**
     * Only logs the event and always reports success; the SDK sends it to AppsFlyer and can call
     * onError.
     */
    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any?>?, listener: AppsFlyerRequestListener?) {
        log("logEvent $eventName $eventValues")
        listener?.onSuccess()
    }

    private fun log(message: String) {
        if (debugLog || logLevel != null) Log.d(TAG, message)
    }

    companion object {
        private const val TAG = "AppsFlyer"
        private const val PREFS = "appsflyer-data"
        private const val KEY_UID = "AF_INSTALLATION"
        private const val KEY_INSTALL_TIME = "AF_INSTALL_TIME"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
