/*
 * Runs Google Sign-In and turns the returned account into an AccountImpl. login builds a client
 * that requests an ID token for the configured client id plus the email. It launches the sign-in
 * intent from the Activity with RC_SIGN_IN and shows a progress dialog. The host must forward
 * onActivityResult, which pulls the account from the intent and passes it to handleSignInResult.
 * That method closes the dialog and reports success or googleAccountEmpty through the listener
 * stored at login time.
 */
package com.welrilio.outersdk.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.welrilio.outersdk.config.AppConfig
import com.welrilio.outersdk.impl.AccountImpl
import com.welrilio.outersdk.impl.ZkErrorImpl
import com.welrilio.outersdk.entity.LoginModel
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.ui.widget.DialogUtils
import com.welrilio.outersdk.utils.Logger
import com.welrilio.outersdk.utils.SdkUtils

class GoogleLogin : ILogin {

    companion object {
        /**
         * Request code sent with the sign-in intent; onActivityResult ignores every other code.
         */
        const val RC_SIGN_IN = 0x01
    }

    private var mGoogleSignInClient: GoogleSignInClient? = null
    private var mActivity: Activity? = null
    private var mLoginListener: ApiCallback<LoginModel>? = null

    private fun handleSignInResult(acct: GoogleSignInAccount?) {
        // Dismissed first so the dialog closes on both the empty and the success path.
        DialogUtils.dismissProgress()
        if (null == acct) {
            mLoginListener?.onFail(ZkErrorImpl.googleAccountEmpty)
            return
        }
        Logger.info("acct.getDisplayName() = " + acct.displayName)
        Logger.info("acct.getEmail() = " + acct.email)
        Logger.info("acct.getId() = " + acct.id)

        // Display name goes to phone, email to rawUserName, the Google id to platformId and the ID
        // token to refreshToken.
        var account = AccountImpl().also {
            it.phone = acct.displayName
            it.rawUserName = acct.email
            it.platformId = acct.id
            it.refreshToken = acct.idToken
            it.rawUserType = getLoginType()
        }
        mLoginListener?.onSuccess(LoginModel(loginAccount = account))
    }

    private fun initGoogle(context: Context, clientID: String) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(clientID)
            .requestEmail()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso)
    }

    override fun login(context: Context, loginListener: ApiCallback<LoginModel>) {
        mLoginListener = loginListener
        // The client is rebuilt on every login from the current config value.
        initGoogle(context, AppConfig.getConfig().getGoogleGameToken())
        val signInIntent = mGoogleSignInClient?.signInIntent
        // With a non-Activity context nothing is launched and the listener is never called.
        if (context is Activity) {
            mActivity = context
            context.startActivityForResult(signInIntent, RC_SIGN_IN)
            DialogUtils.showProgressResource(
                context, SdkUtils.getResourceId(
                    context,
                    "zk_google_connect_process",
                    "string"
                )
            )
        }
    }

    override fun signOut(context: Context) {
        // Does nothing if login has not yet created a client.
        mGoogleSignInClient?.signOut()
    }

    override fun getLoginType() = "google"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            GoogleLogin.RC_SIGN_IN -> {
                try {
                    // getResult throws ApiException when sign-in failed; it and any other
                    // exception are reported as googleAccountError.
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleSignInResult(task.getResult(ApiException::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.error("login error:" + e.localizedMessage)
                    mLoginListener?.onFail(ZkErrorImpl.googleAccountError)
                }
            }
        }
    }
}
