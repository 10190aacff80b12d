package com.welrilio.outersdk.network.bean

/**
 * An account name and password, as entered for registration.
 */
class AccountBean(val username: String, val password: String)
