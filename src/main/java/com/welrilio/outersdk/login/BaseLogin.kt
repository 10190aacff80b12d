/*
 * Handles the default account type: login reports success at once with an account tagged only with
 * its login type, while register posts credentials to the registration endpoint and reports the
 * outcome later. Both store the caller's listener in one shared field that the response handler
 * reads. A second call before a response arrives therefore redirects that response to the newer
 * listener. Sign-out and activity results do nothing here.
 */
package com.welrilio.outersdk.login

import android.content.Context
import android.content.Intent
import com.welrilio.outersdk.analytics.AppsFlyerTracker
import com.welrilio.outersdk.analytics.FirebaseTracker
import com.welrilio.outersdk.impl.AccountImpl
import com.welrilio.outersdk.entity.LoginModel
import com.welrilio.outersdk.entity.ZkError
import com.welrilio.outersdk.http.api.ApiClient
import com.welrilio.outersdk.network.bean.AccountBean
import com.welrilio.outersdk.network.params.BaseLoginParams
import com.welrilio.outersdk.network.params.LoginParams
import com.welrilio.outersdk.sdk.callback.ApiCallback

open class BaseLogin : ILogin {

    /**
     * Overwritten by each login and register call; the register response handler reads it when the
     * request finishes.
     */
    private var mLoginListener: ApiCallback<LoginModel>? = null

    override fun login(context: Context, loginListener: ApiCallback<LoginModel>) {
        mLoginListener = loginListener
        // The account has no name or token, only the type string, since no server call is made.
        var account = AccountImpl().also {
            it.rawUserType = getLoginType()
        }
        mLoginListener?.onSuccess(
            LoginModel(loginAccount = account)
        )
    }

    fun register(
        context: Context,
        accountBean: AccountBean?,
        loginListener: ApiCallback<LoginModel>
    ) {
        // Visitor accounts register as base accounts
        var type = if (getLoginType().equals("visitor")) {
            "base"
        } else {
            // Other types pass through unchanged, so this class sends "base".
            getLoginType()
        }

        mLoginListener = loginListener
        // A null accountBean sends empty strings for both username and password.
        ApiClient.post(
            "users/v1.0/registers", LoginParams(
                type, BaseLoginParams(
                    accountBean?.username ?: "",
                    accountBean?.password ?: ""
                )
            ),
            Any::class.java, object : ApiClient.ResponseHandler<Any>(context) {
                override fun onSuccess(resultData: Any?) {
                    var account = AccountImpl().also {
                        it.phone = accountBean?.username
                        it.rawUserName = accountBean?.username
                        // Uses getLoginType, not the mapped type, so a subclass returning
                        // "visitor" registers as "base" but tags the account "visitor".
                        it.rawUserType = getLoginType()
                    }
                    mLoginListener?.onSuccess(LoginModel(loginAccount = account))
                    // Tracking runs after the listener is notified.
                    AppsFlyerTracker.trackRegistration(context)
                    FirebaseTracker.trackRegistration(context)
                }

                override fun onFailure(error: ZkError) {
                    mLoginListener?.onFail(error)
                }

            })
    }

    override fun signOut(context: Context) {

    }

    override fun getLoginType() = "base"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
