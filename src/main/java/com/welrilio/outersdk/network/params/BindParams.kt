package com.welrilio.outersdk.network.params

import com.google.gson.annotations.SerializedName

/**
 * A third-party account to bind, as the service page receives it.
 */
class BindParams(
    @SerializedName("user_type") val userType: String,
    @SerializedName("app_id") val appId: String,
    @SerializedName("uid") val uid: String
)
