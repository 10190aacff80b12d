/*
 * Builds the IPay for a pay platform by reflection. It looks up the configured class name, checks
 * that the class implements IPay, then creates it with its no-argument constructor. A null or
 * empty platform, a missing mapping, or a failed load or instantiation gives null instead of
 * throwing.
 */
package com.welrilio.outersdk.pay

import android.app.Activity
import com.welrilio.outersdk.configuration.PayClsConfiguration
import com.welrilio.outersdk.utils.Logger

object PayFactory {
    fun getPayInstance(platform: String?, context: Activity): IPay? {
        var iPay: IPay? = null
        if (platform.isNullOrEmpty()) return iPay;
        try {
            val className: String? =
                PayClsConfiguration.instance.getClassForPlatform(platform)
            Logger.debug("LoginFactory create pay: $className")
            // A missing mapping becomes ClassNotFoundException, so it goes through the same catch
            // and ends as null.
            className ?: throw ClassNotFoundException("can't get class for platform$platform")
            if (IPay::class.java.isAssignableFrom(Class.forName(className))) {
                iPay = Class.forName(className).newInstance() as IPay
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return iPay
    }
}
