package com.welrilio.outersdk.entity

import com.google.gson.annotations.SerializedName
import com.welrilio.outersdk.config.AppConfig

/**
 * A purchase the game asks for, parsed from the game page's JSON. money is in cents. payType picks
 * the store and defaults to the configured pay_type; orderNo is the server's order number, set once
 * the order exists.
 */
class PayInfo {
    @SerializedName("product_id")
    var productId: String? = null

    @SerializedName("money")
    var money: Int = 0

    @SerializedName("out_trade_no")
    var outTradeNo: String? = null

    @SerializedName("callback_url")
    var callbackUrl: String? = null

    @SerializedName("pay_type")
    var payType: String? = AppConfig.getConfig().getPayType()

    @SerializedName("order_no")
    var orderNo: String? = null
}
