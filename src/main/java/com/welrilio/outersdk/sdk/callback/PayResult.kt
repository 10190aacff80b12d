package com.welrilio.outersdk.sdk.callback

import org.json.JSONObject

/**
 * payInfo is the server's order data (order_no, ...); code is 202 for a created order and 200 for
 * a completed payment.
 */
data class PayResult(val payInfo: JSONObject, val code: Int)
