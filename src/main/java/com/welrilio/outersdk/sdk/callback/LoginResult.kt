package com.welrilio.outersdk.sdk.callback

import com.welrilio.outersdk.impl.AccountImpl

/**
 * The signed-in account and the one-time login code the game exchanges with the server.
 */
class LoginResult(val account: AccountImpl, private val code: String?) {
    fun getCode(): String? = code
}
