package com.welrilio.outersdk.network.bean

/**
 * Authorization reply data: the one-time login code, whether the account was just created, and
 * its registration date (yyyy-MM-dd).
 */
class LoginCodeBean {
    var code: String? = null
    private var is_new: Boolean = false
    var reg_date: String? = null

    fun is_new(): Boolean = is_new
}
