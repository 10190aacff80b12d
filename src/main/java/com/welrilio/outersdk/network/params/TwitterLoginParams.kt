/*
 * Twitter login credentials: consumer key, token and secret, under the Gson keys consumer_key,
 * token and secret.
 */
package com.welrilio.outersdk.network.params

import com.google.gson.annotations.SerializedName

class TwitterLoginParams(
    @SerializedName("consumer_key") val consumerKey: String,
    @SerializedName("token") val token: String,
    @SerializedName("secret") val secret: String
)
