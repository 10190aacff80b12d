/*
 * Reads int and string values from an org.json object and falls back to a default instead of
 * throwing.
 */
package com.welrilio.outersdk.utils

import org.json.JSONException
import org.json.JSONObject

internal object JsonUtils {
    fun getInt(obj: JSONObject?, key: String?): Int {
        return getIntOrDefault(obj, key, 0)
    }

    fun getIntOrDefault(obj: JSONObject?, key: String?, defaultVal: Int): Int {
        var ret = defaultVal

        // A null object or an absent key returns the default without logging; only a present value
        // that org.json cannot convert is logged.
        if (obj != null && obj.has(key)) {
            try {
                // org.json converts numeric values, so "12" gives 12 and 3.9 gives 3; text like
                // "abc" throws and keeps the default.
                ret = obj.getInt(key)
            } catch (e: JSONException) {
                "Failed to retrieve string property for key = $key".logError("JsonUtils")
            }
        }

        return ret
    }

    fun getString(obj: JSONObject?, key: String?): String {
        return getStringOrDefault(obj, key, "")
    }

    fun getStringOrDefault(obj: JSONObject?, key: String?, defaultVal: String): String {
        var ret = defaultVal

        if (obj != null && obj.has(key)) {
            try {
                ret = obj.getString(key)
            } catch (e: JSONException) {
                "Failed to retrieve string property for key = $key".logError("JsonUtils")
            }
        }

        return ret
    }
}
