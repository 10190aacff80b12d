package com.welrilio.outersdk.network.params

import com.google.gson.annotations.SerializedName

/**
 * Re-authorizes a saved session with its session key.
 */
class AcTokenLoginParams(@SerializedName("actoken") val sessionKey: String)
