/*
 * Drives Facebook login through the SDK's LoginManager and turns the result into an AccountImpl
 * for the caller. login lazily creates the callback manager and login manager, logs out any
 * current Facebook session, and starts the public_profile read-permission flow from the given
 * Activity. It also registers a callback that turns success into an account and cancel or error
 * into facebookLoginFail. That callback fires only if the host forwards its onActivityResult here,
 * which hands it to the stored CallbackManager.
 */
package com.welrilio.outersdk.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.welrilio.outersdk.impl.AccountImpl
import com.welrilio.outersdk.impl.ZkErrorImpl
import com.welrilio.outersdk.entity.LoginModel
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.utils.Logger

class FaceBookLogin : ILogin {

    /**
     * Created once and reused, so results forwarded through onActivityResult reach the manager the
     * callback was registered on.
     */
    private var mCallbackManager: CallbackManager? = null
    private var mLoginManager: LoginManager? = null
    private var mAccessToken: AccessToken? = null

    private fun initFacebook() {
        if (mCallbackManager == null) {
            mCallbackManager = CallbackManager.Factory.create()
        }
        if (mLoginManager == null) {
            mLoginManager = LoginManager.getInstance()
        }

        // Re-read on every call rather than cached from the first one.
        mAccessToken = AccessToken.getCurrentAccessToken()
    }

    override fun login(context: Context, loginListener: ApiCallback<LoginModel>) {
        initFacebook()
        // Logging out an existing session makes the user pass through the login screen again.
        if (null != mAccessToken) {
            mLoginManager?.logOut()
        }
        mLoginManager?.setDefaultAudience(DefaultAudience.FRIENDS)
        mLoginManager?.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
        // The context must be an Activity; any other Context throws ClassCastException here.
        mLoginManager?.logInWithReadPermissions(context as Activity, listOf("public_profile"))
        mLoginManager?.registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // When no profile is loaded, the user id stands in for the name, so phone and
                // rawUserName hold the id.
                var userName: String? = if (null == Profile.getCurrentProfile()) {
                    loginResult.accessToken.userId
                } else {
                    Profile.getCurrentProfile()?.name
                }

                var account = AccountImpl().also {
                    it.phone = userName
                    it.rawUserName = userName
                    it.platformId = loginResult.accessToken.userId
                    // The Facebook access token string is stored in the account's refreshToken
                    // field.
                    it.refreshToken = loginResult.accessToken.token
                    it.rawUserType = getLoginType()
                }
                loginListener.onSuccess(LoginModel(loginAccount = account))
            }

            override fun onCancel() {
                Logger.debug("facebook login cancel")
                // Cancel and error report the same error object; only the log line tells them
                // apart.
                loginListener.onFail(ZkErrorImpl.facebookLoginFail)
            }

            override fun onError(exception: FacebookException) {
                Logger.error("facebook login error, the reason is " + exception.message)
                loginListener.onFail(ZkErrorImpl.facebookLoginFail)
            }
        })
    }

    override fun signOut(context: Context) {
        // Uses the singleton directly, so it logs out even if login was never called on this
        // object.
        LoginManager.getInstance().logOut()
    }

    override fun getLoginType() = "facebook"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Before the first login the manager is null and the result is dropped.
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
