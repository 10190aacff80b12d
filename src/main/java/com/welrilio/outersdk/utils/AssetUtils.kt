package com.welrilio.outersdk.utils

import android.content.Context
import java.io.IOException

object AssetUtils {
    /**
     * The asset's text as UTF-8; "" when the asset is absent or unreadable.
     */
    fun readAsset(context: Context, name: String): String {
        return try {
            context.assets.open(name).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            Logger.error("asset $name not read: $e")
            ""
        }
    }
}
