package com.welrilio.outersdk.entity

import com.welrilio.outersdk.impl.AccountImpl

/**
 * A login in progress: the account a login produced and, once the server authorized it, the login
 * code.
 */
class LoginModel(loginAccount: AccountImpl) {
    val account: AccountImpl = loginAccount
    var code: String? = null
}
