/*
 * Shared contract for the platform logins, so callers start login, sign out and forward activity
 * results the same way.
 */
package com.welrilio.outersdk.login

import android.content.Context
import android.content.Intent
import com.welrilio.outersdk.entity.LoginModel
import com.welrilio.outersdk.sdk.callback.ApiCallback

/**
 * @props: 账号登录（google、facebook...）
 */
interface ILogin {

    fun login(context: Context, loginListener: ApiCallback<LoginModel>)

    fun signOut(context: Context)

    /**
     * Implementations here also write this value into each account's rawUserType.
     */
    fun getLoginType(): String

    //处理接入方Activity#onActivityResult中的methodCode
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
