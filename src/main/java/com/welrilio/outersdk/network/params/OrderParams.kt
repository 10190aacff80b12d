package com.welrilio.outersdk.network.params

import com.welrilio.outersdk.entity.PayInfo
import java.io.Serializable

/**
 * Order request built from the game's PayInfo; money is in cents.
 */
class OrderParams(payInfo: PayInfo) : Serializable {
    val money: Int = payInfo.money
    val product_id: String = payInfo.productId ?: ""
    val out_trade_no: String = payInfo.outTradeNo ?: ""
    val callback_url: String = payInfo.callbackUrl ?: ""
}
