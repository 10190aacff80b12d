/*
 * Creates a login implementation by reflection from a platform string. It looks up the configured
 * class name, loads it, and instantiates it only if it implements ILogin. A missing mapping, an
 * unloadable class, a non-ILogin class or a failed instantiation all yield null.
 */
package com.welrilio.outersdk.login

import com.welrilio.outersdk.configuration.LoginClsConfiguration
import com.welrilio.outersdk.utils.Logger

object LoginFactory {

    fun getLoginInstance(platform: String): ILogin? {
        var login: ILogin? = null
        try {
            val classForPlatform = LoginClsConfiguration.instance
                .getClassForPlatform(platform)
            Logger.debug("LoginFactory create login: $classForPlatform")
            if (null == classForPlatform) {
                Logger.error("can't get class for platform$platform")
                // Thrown so a missing mapping is logged and handled by the same catch as an
                // unloadable class name.
                throw ClassNotFoundException("can't get class for platform$platform")
            }
            val loginClass = Class.forName(classForPlatform)
            Logger.debug("LoginFactory Class.forName: $loginClass")
            // A class that does not implement ILogin returns null without any log.
            if (ILogin::class.java.isAssignableFrom(loginClass)) {
                // Requires an accessible no-argument constructor, which each login class here has.
                login = loginClass.newInstance() as ILogin
                Logger.debug("LoginFactory newInstance: $login")
            }
        } catch (e: ClassNotFoundException) {
            Logger.error("LoginFactory ClassNotFoundException Exception: ${e.message}")
            e.printStackTrace()
        } catch (e: InstantiationException) {
            Logger.error("LoginFactory InstantiationException Exception: ${e.message}")
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            Logger.error("LoginFactory IllegalAccessException Exception: ${e.message}")
            e.printStackTrace()
        }
        return login
    }
}
