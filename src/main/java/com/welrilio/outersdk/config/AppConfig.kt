/*
 * Supplies SDK keys and settings by looking up string resources with fixed names in the context
 * held by CoreSdk. getConfig caches one instance that Gson parses from the "zk_config" asset when
 * a context is passed. The class declares no fields, so the getters return resource values
 * whatever that JSON holds.
 */
package com.welrilio.outersdk.config

import android.content.Context
import com.welrilio.outersdk.core.CoreSdk
import com.welrilio.outersdk.utils.AssetUtils
import com.welrilio.outersdk.utils.GsonUtils
import com.welrilio.outersdk.utils.SdkUtils

class AppConfig {

    /**
     * Returns "" when CoreSdk has no context yet. Otherwise the resource id is resolved by name
     * with type "string".
     */
    private fun getStringFromResources(name: String): String {
        val context = CoreSdk.getInstance().context ?: return ""
        return context.getString(
            SdkUtils.getResourceId(context, name, "string")
        ).orEmpty()
    }

    fun getAppsflyerKey(): String {
        return getStringFromResources("appsflyer_key")
    }

    fun getFacebookAppId(): String {
        return getStringFromResources("facebook_app_id")
    }

    fun getGoogleGamePublicKey(): String {
        return getStringFromResources("google_game_public_key")
    }

    fun getGoogleGameAppId(): String {
        return getStringFromResources("google_game_app_id")
    }

    fun getGoogleGameToken(): String {
        return getStringFromResources("google_game_token")
    }

    fun getOnestoreClientId(): String {
        return getStringFromResources("onestore_client_id")
    }

    fun getOnestorePublicKey(): String {
        return getStringFromResources("onestore_public_key")
    }

    fun getTwitterConsumerKey(): String {
        return getStringFromResources("twitter_consumer_key")
    }

    fun getTwitterConsumerSecret(): String {
        return getStringFromResources("twitter_consumer_secret")
    }

    fun getPayType(): String {
        return getStringFromResources("pay_type")
    }


    companion object Factory {

        private var instance: AppConfig? = null

        /**
         * With no context and nothing cached, each call returns a new AppConfig that is not
         * cached; it behaves the same because the getters read only resources. If Gson yields
         * null, instance stays null and the next call with a context parses the asset again.
         */
        fun getConfig(context: Context? = null): AppConfig {
            if (instance == null) {
                if (context == null) {
                    return AppConfig()
                }
                val config = AssetUtils.readAsset(context, "zk_config")
                val gson = GsonUtils.instance
                instance = gson.fromJson(config, AppConfig::class.java)
            }
            return instance ?: AppConfig()
        }
    }
}
