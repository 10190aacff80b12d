/*
 * Maps a platform name to a configured key by loading assets/loginCls.properties into a Properties
 * table held in the companion and shared by every caller. loadProperties must run before
 * getClassForPlatform, which otherwise logs an error and returns null.
 */
package com.welrilio.outersdk.configuration

import android.content.Context
import android.text.TextUtils
import com.welrilio.outersdk.utils.Logger
import java.io.IOException
import java.util.Enumeration
import java.util.Properties

//该配置类可以加载所有平台的登陆配置
class LoginClsConfiguration private constructor(): SdkBaseException() {
    companion object {
        /**
         * Replaced on each load, so a reload discards entries from the previous one.
         */
        private var  properties: Properties? = null
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED){ LoginClsConfiguration()}

        val instance: LoginClsConfiguration
            get() = instanceLazy.value
    }

    /**
     * Returns the first key found whose value equals the platform, e.g. entry foo=android gives
     * foo for android; an unmatched platform gets the value stored under default, or null when
     * there is none.
     */
    fun getClassForPlatform(platform: String): String? {
        if (properties == null) {
            Logger.error("must init startPay configuration first!")
            return null
        }
        properties?.let {
            val names: Enumeration<*> = it.propertyNames()
            // Enumeration order is unspecified, so if several keys map to the same platform any
            // one of them may be returned.
            while (names.hasMoreElements()) {
                val key = names.nextElement() as String
                if (key == "default") continue
                if (TextUtils.equals(properties?.getProperty(key).toString(), platform)) {
                    return key
                }
            }
            return it.getProperty("default")
        }

        return null
    }

    /**
     * 读取assets/loginCls.properties
     */
    @Throws(SdkException::class)
    override fun loadProperties(context: Context) {
        try {
            val inputStream = context.assets.open("loginCls.properties")
            // The table is replaced only after the asset opens; if loading then fails it stays set
            // but may be incomplete.
            properties = Properties()
            inputStream.use { properties?.load(it) }
        } catch (e: IOException) {
            e.printStackTrace()
            // Read failures surface as SdkException, while the original IOException is only
            // printed.
            throw SdkException("could not get properties in assets named : loginCls.properties")
        }
    }
}
