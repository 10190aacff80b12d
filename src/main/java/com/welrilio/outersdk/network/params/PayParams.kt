package com.welrilio.outersdk.network.params

import com.google.gson.annotations.SerializedName
import com.welrilio.outersdk.core.CoreSdk
import java.io.Serializable

/**
 * Payment confirmation: the store (payType), the server's order number and the store's purchase
 * token; setPayInfoParams adds the app's package name, which the store needs to check the token.
 */
class PayParams(
    @SerializedName("pay_type") val payType: String?,
    @SerializedName("order_no") val orderNo: String?
) : Serializable {
    @SerializedName("purchase_token")
    var purchaseToken: String? = null

    @SerializedName("package_name")
    var packageName: String? = null
        private set

    fun setPayInfoParams() {
        packageName = CoreSdk.getInstance().context?.packageName
    }
}
