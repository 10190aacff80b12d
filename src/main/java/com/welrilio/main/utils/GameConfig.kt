/*
 * Reads the asset named zk_h5_config as JSON through the shared Gson instance to get a game URL.
 * The parsed result is cached for the process once a call with a non-null context yields one.
 */
package com.welrilio.main.utils

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.welrilio.outersdk.utils.AssetUtils
import com.welrilio.outersdk.utils.GsonUtils

class GameConfig {
    @SerializedName("game_url")
    private var gameUrl: String? = null
    fun getGameUrl(): String? {
        return gameUrl
    }

    companion object {
        private var instance: GameConfig? = null
        fun getInstance(context: Context?): GameConfig{
            if(instance==null){
                // A null context returns a fresh empty config without caching it, so a later call
                // with a context still reads the asset; likewise a null parse result leaves the
                // cache empty and is retried next call.
                if(context==null) return GameConfig()
                val json = AssetUtils.readAsset(context, "zk_h5_config")
                val gson = GsonUtils.instance
                instance = gson.fromJson(json, GameConfig::class.java)
            }
            return instance ?:GameConfig()
        }
    }
}
