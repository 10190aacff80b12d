/*
 * Pulls the user id out of a dot-separated token's payload, and looks up app resource ids by name
 * and type.
 */
package com.welrilio.outersdk.utils

import android.content.Context
import android.util.Base64
import org.json.JSONObject

object SdkUtils {
    // Decodes the Base64 (or URL-safe Base64) middle segment of the token and reads "user_id" from it
    fun getUserId(token: String): Int {
        val jsonStartIndex = token.indexOf(".", 0)
        val jsonEndIndex = token.indexOf(".", jsonStartIndex + 1)
        // For "h.p.s" the dots sit at 1 and 3, so substring(1, 3) gives ".p" and dropping its
        // first character leaves "p"; with fewer than two dots an index is -1 and substring
        // throws.
        val tokenContentBase64 = token.substring(jsonStartIndex, jsonEndIndex).substring(1)
        val tokenContentByteArray = tokenContentBase64.replace('-', '+').replace('_', '/').toByteArray()
        val decodeContentByteArray = Base64.decode(tokenContentByteArray, Base64.NO_WRAP)
        val decodeContent = String(decodeContentByteArray)
        // A payload without user_id gives 0, and text that isn't JSON throws JSONException.
        return JsonUtils.getInt(JSONObject(decodeContent), "user_id")
    }

    fun getResourceId(context: Context?, resName: String, resType: String): Int {
        return if (context != null && context.resources != null) {
            // getIdentifier returns 0 when nothing matches, the same value returned for a null
            // context.
            context.resources.getIdentifier(resName, resType, context.packageName)
        } else 0
    }
}
