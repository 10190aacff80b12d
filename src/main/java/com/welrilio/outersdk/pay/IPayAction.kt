/*
 * Contract for the layer between a payment backend and the order server. createOrderParams turns a
 * PayInfo into a PayModel. getOrderInfo sends that model to get an order before the store purchase
 * starts, and confirmOrderInfo reports the finished purchase afterwards. Both answer through an
 * ApiCallback of PayResult, and getGamePayCallback exposes the game's callback.
 */
package com.welrilio.outersdk.pay

import android.app.Activity
import android.content.Context
import com.welrilio.outersdk.entity.PayInfo
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.sdk.callback.PayResult
import com.welrilio.outersdk.sdk.callback.ZkSdkDetailsListener

interface IPayAction {
    fun invokePayUI(payInfo: PayInfo, apiCallBack: ApiCallback<PayResult>)

    fun queryPurchases(payInfo: PayInfo, apiCallBack: ApiCallback<PayResult>)

    fun getSkuDetails(context: Context, skuIds: List<String>, apiCallBack: ZkSdkDetailsListener)

    fun onDestroy()

    fun confirmOrderInfo(model: PayModel, apiCallBack: ApiCallback<PayResult>)

    val gamePayCallback: ApiCallback<PayResult>?

    fun initIPay(context:Activity, payInfo: PayInfo, payListener: ApiCallback<PayResult>)

    fun getOrderInfo(model: PayModel, apiCallBack: ApiCallback<PayResult>)

    fun createOrderParams(payInfo: PayInfo): PayModel

    fun hasPayType(payType: String): Boolean
}
