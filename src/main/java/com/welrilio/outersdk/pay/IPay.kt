/*
 * Contract for a payment backend: init starts a purchase and queryPurchases a recovery pass, both
 * reporting to an ApiCallback of PayResult, while getSkuDetails answers a nullable listener. Each
 * backend names itself in getPayType, claims request codes in isHandleActivityResult and frees
 * resources in onDestroy.
 */
package com.welrilio.outersdk.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.welrilio.outersdk.entity.PayInfo
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.sdk.callback.PayResult
import com.welrilio.outersdk.sdk.callback.ZkSdkDetailsListener

interface IPay {

    fun init(context:Activity, payInfo: PayInfo, payListener:ApiCallback<PayResult>)

    fun queryPurchases(context:Activity, payInfo: PayInfo, payListener:ApiCallback<PayResult>)

    fun getSkuDetails(context: Context, skuIds: List<String>, sdkDetailsListener: ZkSdkDetailsListener?)

    fun onDestroy()

    fun getPayType():String

    /**
     * 第三方是否处理onActivityResult
     */
    fun isHandleActivityResult(requestCode: Int): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
