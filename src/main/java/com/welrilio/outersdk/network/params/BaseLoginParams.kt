/*
 * Account-name and password credentials, written by Gson under the keys username and password.
 */
package com.welrilio.outersdk.network.params

import com.google.gson.annotations.SerializedName

class BaseLoginParams(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
