package com.welrilio.outersdk.network.bean

/**
 * Activation reply data.
 */
class ActivateBean {
    var customer_service_url: String? = null
}
