package com.welrilio.outersdk.network.bean

/**
 * Order reply data: the server's order number.
 */
class OrderBean {
    var order_no: String? = null
}
