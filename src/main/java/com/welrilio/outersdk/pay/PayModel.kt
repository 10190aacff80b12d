/*
 * Holds the order request and payment params for one purchase. orderParams can only be built from
 * a PayInfo through setOrderParams, while payParams is assigned directly.
 */
package com.welrilio.outersdk.pay

import com.welrilio.outersdk.entity.PayInfo
import com.welrilio.outersdk.network.params.OrderParams
import com.welrilio.outersdk.network.params.PayParams
import java.io.Serializable

class PayModel : Serializable {
    var orderParams: OrderParams? = null
        private set
    var payParams: PayParams? = null


    fun setOrderParams(payInfo: PayInfo) {
        orderParams = OrderParams(payInfo)
    }


}
