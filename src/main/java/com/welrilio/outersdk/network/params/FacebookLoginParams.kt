/*
 * Facebook login credentials: app id and token, under the Gson keys app_id and token.
 */
package com.welrilio.outersdk.network.params

import com.google.gson.annotations.SerializedName

class FacebookLoginParams(
    @SerializedName("app_id") val appId: String,
    @SerializedName("token") val token: String
)
