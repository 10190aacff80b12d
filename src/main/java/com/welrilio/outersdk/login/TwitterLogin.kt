/*
 * Handles Twitter login through the Twitter SDK. login builds a config with debug logging and the
 * consumer key and secret from app config, and initializes the SDK on every call. authTwitter then
 * starts authorization from the Activity with a callback that turns the session into an
 * AccountImpl or reports twitterLoginFail. The callback fires only if the host forwards
 * onActivityResult, which goes to the client from the latest login.
 */
package com.welrilio.outersdk.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.welrilio.outersdk.config.AppConfig
import com.welrilio.outersdk.impl.AccountImpl
import com.welrilio.outersdk.impl.ZkErrorImpl
import com.welrilio.outersdk.entity.LoginModel
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.utils.Logger

class TwitterLogin : ILogin {

    /**
     * Replaced on each login; signOut and onActivityResult act on the newest client only.
     */
    private var mTwitterAuthClient: TwitterAuthClient? = null

    private fun authTwitter(context: Activity, loginListener: ApiCallback<LoginModel>) {
        mTwitterAuthClient = TwitterAuthClient().also {
            it.authorize(context, object : Callback<TwitterSession>() {
                override fun failure(exception: TwitterException) {
                    exception.printStackTrace()
                    loginListener.onFail(ZkErrorImpl.twitterLoginFail)
                }

                override fun success(result: Result<TwitterSession>) {
                    // The session's OAuth token and secret both come from this auth token object.
                    val authToken = result.data.authToken
                    val token: String = authToken.token
                    val secret: String = authToken.secret
                    val userName: String = result.data.userName
                    // The numeric user id is turned into a string for platformId.
                    val userId: String = result.data.userId.toString()
                    Logger.info("userName=$userName,userId=$userId")

                    var account = AccountImpl().also {
                        it.phone = userName
                        it.rawUserName = userName
                        it.platformId = userId
                        // The OAuth secret is stored in accessToken and the OAuth token in
                        // refreshToken.
                        it.accessToken = secret
                        it.refreshToken = token
                        it.rawUserType = getLoginType()
                    }
                    loginListener.onSuccess(LoginModel(loginAccount = account))
                }
            })
        }
    }

    override fun login(context: Context, loginListener: ApiCallback<LoginModel>) {
        // Set up Twitter.
        val config = TwitterConfig.Builder(context)
            .logger(DefaultLogger(Log.DEBUG))
            .twitterAuthConfig(
                TwitterAuthConfig(
                    AppConfig.getConfig().getTwitterConsumerKey(),
                    AppConfig.getConfig().getTwitterConsumerSecret()
                )
            )
            .debug(true)
            .build()
        // Runs on every login, so config changes take effect on the next attempt.
        Twitter.initialize(config)

        // The cast throws ClassCastException for a non-Activity context.
        authTwitter(context as Activity, loginListener)
    }

    override fun signOut(context: Context) {
        // Does nothing if login has not yet created a client.
        mTwitterAuthClient?.cancelAuthorize()
    }

    override fun getLoginType() = "twitter"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mTwitterAuthClient?.onActivityResult(requestCode, resultCode, data)
    }
}
