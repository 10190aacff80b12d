package com.welrilio.outersdk.network.params

import com.google.gson.annotations.SerializedName

/**
 * Install attribution: the attribution source ("appsflyer") and its conversion data.
 */
class AttributionsParams(
    @SerializedName("source") val source: String,
    @SerializedName("data") val data: Any?
)
