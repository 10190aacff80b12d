package com.welrilio.outersdk.network.params

import com.google.gson.annotations.SerializedName

/**
 * Activation request; isFirst is true on the app's first open.
 */
class ActivationParams(@SerializedName("is_first") val isFirst: Boolean)
