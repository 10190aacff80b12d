/*
 * Holds a user's id, access token and expiry as parsed by Gson, whose SerializedName keys map the
 * snake_case JSON fields onto these properties.
 */
package com.welrilio.outersdk.entity

import com.google.gson.annotations.SerializedName

class ZkUser {
    @SerializedName("user_id") var userId = ""
    @SerializedName("access_token") var accessToken = ""
    @SerializedName("expires_in") var expiresIn = 0

    override fun toString(): String {
        return "User{" +
                "user_id='" + userId + '\'' +
                ", access_token='" + accessToken + '\'' +
                ", expires_in='" + expiresIn + '\'' +
                '}'
    }
}
