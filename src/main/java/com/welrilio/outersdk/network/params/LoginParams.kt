package com.welrilio.outersdk.network.params

import com.google.gson.annotations.SerializedName

/**
 * Authorization or registration request: the login type and that type's credentials.
 */
class LoginParams(
    @SerializedName("type") val type: String,
    @SerializedName("params") val params: Any?
)
