/*
 * Builds a snapshot of device and app info each time it is constructed. Field initializers set the
 * device id and the Build and Locale values. init then fills the app version and stored ids from
 * CoreSdk's context when there is one. Gson writes each field under its SerializedName key, so the
 * JSON keys stay fixed whatever the Kotlin names are.
 */
package com.welrilio.outersdk.network.params

import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.annotations.SerializedName
import com.welrilio.outersdk.core.CoreSdk
import com.welrilio.outersdk.entity.DeviceManager
import com.welrilio.outersdk.utils.Preferences
import java.util.Locale

/**
 * Device and app info that every request carries (BaseParams merges it in) and that the game and
 * service pages read. Taken when built; app and stored values stay empty while CoreSdk has no
 * context.
 */
class ClientInfoParams {
    /**
     * This is empty until DeviceManager.initData has loaded or created the id, since getCuid
     * returns its field as is.
     */
    @SerializedName("device_id")
    private val deviceId: String = DeviceManager.getInstance().getCuid()

    /**
     * Stays 0 without a context; otherwise it is whatever Preferences returns for last_adid.
     */
    @SerializedName("ad_id")
    private var adId: Int = 0

    @SerializedName("appsflyer_uid")
    private var appsflyerUid: String? = null

    @SerializedName("package_name")
    private var packageName: String? = null

    @SerializedName("app_version")
    private var appVersion: String? = null

    /**
     * Long, so version codes beyond the Int range still fit; 0 without a context.
     */
    @SerializedName("version_code")
    private var versionCode: Long = 0

    @SerializedName("os")
    private val os: String = "android"

    @SerializedName("os_version")
    private val osVersion: String? = Build.VERSION.RELEASE

    @SerializedName("device_model")
    private val deviceModel: String? = Build.MODEL

    @SerializedName("device_brand")
    private val deviceBrand: String? = Build.MANUFACTURER

    /**
     * BCP 47 tag of the default locale at build time, for example en-US.
     */
    @SerializedName("language")
    private val language: String = Locale.getDefault().toLanguageTag()

    init {
        val context = CoreSdk.getInstance().context
        if (context != null) {
            val preferences = Preferences.getInstance(context)
            adId = preferences.getIntValue("last_adid")
            appsflyerUid = preferences.getString("appsflyer_uid")
            packageName = context.packageName
            // Looks up the app's own package with no extra flags; versionName may be null.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            appVersion = packageInfo.versionName
            // PackageInfoCompat reads the long version code on both old and new API levels.
            versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
        }
    }
}
