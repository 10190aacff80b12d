package com.welrilio.outersdk.login

import com.welrilio.outersdk.configuration.LoginClsConfiguration
import com.welrilio.outersdk.utils.Logger

object LoginFactory {

    fun getLoginInstance(platform: String): ILogin? {
        var login: ILogin? = null
        try {
            val classForPlatform = LoginClsConfiguration.instanceLazy
                .getClassForPlatform(platform)
            Logger.instance.debug("LoginFactory create login: $classForPlatform")
            if (null == classForPlatform) {
                Logger.instance.error("can't get class for platform$platform")
                throw ClassNotFoundException("can't get class for platform$platform")
            }
            val forName = Class.forName(classForPlatform)
            Logger.instance.debug("LoginFactory Class.forName: $forName")
            if (ILogin::class.java.isAssignableFrom(forName)) {
                login = forName.newInstance() as ILogin
                Logger.instance.debug("LoginFactory newInstance: $login")
            }
        } catch (e: ClassNotFoundException) {
            Logger.instance.error("LoginFactory ClassNotFoundException Exception: ${e.message}")
            e.printStackTrace()
        } catch (e: InstantiationException) {
            Logger.instance.error("LoginFactory InstantiationException Exception: ${e.message}")
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            Logger.instance.error("LoginFactory IllegalAccessException Exception: ${e.message}")
            e.printStackTrace()
        }
        return login
    }
}
