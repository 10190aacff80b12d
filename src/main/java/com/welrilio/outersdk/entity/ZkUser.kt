package com.welrilio.outersdk.entity

class ZkUser {
    var userId = ""
    var accessToken = ""
    /**
     * This stays zero until assigned, and toString quotes it like the string fields.
     */
    var expiresIn = 0

    override fun toString(): String {
        return "User{" +
                "user_id='" + userId + '\'' +
                ", access_token='" + accessToken + '\'' +
                ", expires_in='" + expiresIn + '\'' +
                '}'
    }
}
