package com.welrilio.outersdk.network.params

import com.welrilio.outersdk.utils.GsonUtils

/**
 * The JSON body of a request: the client info every request carries, with the request's own keys
 * on top (they win on a clash). params must serialize to a JSON object.
 */
class BaseParams(params: Any) {
    val params: String

    init {
        val body = GsonUtils.gson.toJsonTree(ClientInfoParams()).asJsonObject
        for ((key, value) in GsonUtils.gson.toJsonTree(params).asJsonObject.entrySet()) {
            body.add(key, value)
        }
        this.params = GsonUtils.gson.toJson(body)
    }
}
