/*
 * Runs an in-app purchase across the server and a platform billing object. invokePayUI stores the
 * caller's callback and passes the PayInfo to an IPay that PayFactory builds from the pay type.
 * getOrderInfo posts the order params to create an order. confirmOrderInfo posts PayParams,
 * reports the purchase to AppsFlyer and Firebase, then answers the caller. PayModel carries both
 * sets of params between these calls. One IPay instance is shared by invokePayUI, queryPurchases,
 * getSkuDetails and onDestroy.
 */
package com.welrilio.outersdk.pay

import android.app.Activity
import android.content.Context
import com.welrilio.outersdk.analytics.AppsFlyerTracker
import com.welrilio.outersdk.analytics.FirebaseTracker
import com.welrilio.outersdk.core.CoreSdk
import com.welrilio.outersdk.entity.PayInfo
import com.welrilio.outersdk.entity.ZkError
import com.welrilio.outersdk.http.api.ApiClient
import com.welrilio.outersdk.network.bean.OrderBean
import com.welrilio.outersdk.network.params.PayParams
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.sdk.callback.PayResult
import com.welrilio.outersdk.sdk.callback.ZkSdkDetailsListener
import com.welrilio.outersdk.utils.GsonUtils
import com.welrilio.outersdk.utils.Logger
import org.json.JSONObject

class PayAction : IPayAction {

    /**
     * Read on every use, so calls use the activity that is current then.
     */
    internal val mContext: Activity? get() = CoreSdk.getInstance().currentActivity()

    /**
     * Created from the first pay type seen, then reused by every later call.
     */
    private var iPay: IPay? = null
    /**
     * Set by invokePayUI and returned as gamePayCallback.
     */
    private var payListener: ApiCallback<PayResult>? = null
    /**
     * Time in milliseconds of the last accepted invokePayUI call; the starting value 0 lets the
     * first call through.
     */
    private var clickLockTime: Long = 0
    override fun hasPayType(payType: String): Boolean {
        // Matching is exact and case-sensitive, so "Google" returns false.
        return payType == "onestore" || payType == "google"
    }

    override fun createOrderParams(payInfo: PayInfo): PayModel {
        val payModel = PayModel()
        payModel.setOrderParams(payInfo)
        // Without an order number, payParams stays null, and confirmOrderInfo then returns at once
        // without posting anything.
        if (!payInfo.orderNo.isNullOrEmpty()) {
            payModel.payParams =
                PayParams(payInfo.payType, payInfo.orderNo).also {
                    it.setPayInfoParams()
                }
        }
        return payModel
    }

    override val gamePayCallback: ApiCallback<PayResult>?
        get() {
            return payListener
        }

    override fun getOrderInfo(model: PayModel, apiCallBack: ApiCallback<PayResult>) {
        val params = model.orderParams
        // With no order params there is no request and no callback, so the caller hears nothing.
        if (params == null) return
        ApiClient.post(
            "orders/v1.0",
            params,
            OrderBean::class.java,
            object : ApiClient.ResponseHandler<OrderBean>(mContext) {
                override fun onFailure(error: ZkError) {
                    apiCallBack.onFail(error)
                }

                override fun onSuccess(resultData: OrderBean?) {
                    val json: String? = resultData?.let { GsonUtils.instance.toJson(it) }
                    // The body goes through Gson into a JSONObject and is wrapped with code 202. A
                    // null body ends without calling apiCallBack.
                    json?.let { JSONObject(it) }?.let { PayResult(it, 202) }
                        ?.let { apiCallBack.onSuccess(it) }
                }
            })
    }

    override fun confirmOrderInfo(model: PayModel, apiCallBack: ApiCallback<PayResult>) {
        val payParams = model.payParams ?: return
        ApiClient.post(
            "orders/v1.0/callbacks",
            payParams,
            Any::class.java,
            object : ApiClient.ResponseHandler<Any>(mContext) {
                override fun onFailure(error: ZkError) {
                    apiCallBack.onFail(error)
                }

                override fun onSuccess(resultData: Any?) {
                    // Tracking runs before the caller's callback, and only when the model has
                    // order params and an activity is current.
                    model.orderParams?.run {
                        val purchase = HashMap<String, Any>().apply {
                            put("money", money)
                            put("product_name", product_id)
                            put("product_id", out_trade_no)
                            put("callback_url", callback_url)
                            // The fixed value 100 is sent with every tracked purchase.
                            put("exchange_rate", 100)
                        }
                        this@PayAction.mContext?.let {
                            AppsFlyerTracker.trackPurchase(purchase, it)
                            FirebaseTracker.trackPurchase(purchase, it)
                        }
                    }
                    val json: String? = resultData?.let { GsonUtils.instance.toJson(it) }
                    // Code 200 marks a confirmed order, where order creation uses 202. A null body
                    // again means no callback.
                    json?.let { JSONObject(it) }?.let { PayResult(it, 200) }
                        ?.let { apiCallBack.onSuccess(it) }
                }
            })
    }

    override fun initIPay(context: Activity, payInfo: PayInfo, payListener: ApiCallback<PayResult>) {
        // The first instance is kept, so later calls reuse it whatever their payType. If the
        // factory returns null, init is skipped.
        if (iPay == null) {
            iPay = PayFactory.getPayInstance(payInfo.payType, context)
        }
        iPay?.init(context,payInfo,payListener)

    }

    override fun getSkuDetails(
        context: Context, skuIds: List<String>, apiCallBack: ZkSdkDetailsListener
    ) {
        // Does nothing until initIPay or queryPurchases has created an instance.
        iPay?.getSkuDetails(context,skuIds,apiCallBack)
    }

    override fun invokePayUI(payInfo: PayInfo, apiCallBack: ApiCallback<PayResult>) {
        Logger.debug("invokePayUI${mContext}")
        val activity = mContext ?: return
        // Example: calls at t=10000 and t=12000 differ by 2000, which is under 3000, so the second
        // is dropped. Dropped calls do not move the lock time.
        if (System.currentTimeMillis() - clickLockTime < 3000) {
            Logger.debug("twice click last than 5 second")
            return
        }
        clickLockTime = System.currentTimeMillis()
        // Stored before init so that gamePayCallback already returns it while the purchase runs.
        payListener = apiCallBack
        initIPay(activity, payInfo,apiCallBack)
    }

    override fun queryPurchases(payInfo: PayInfo,apiCallBack: ApiCallback<PayResult>) {
        // With no current activity it returns without calling back.
        val activity = mContext ?: return
        if (iPay == null) {
            iPay = PayFactory.getPayInstance(payInfo.payType, activity)
        }
        iPay?.queryPurchases(activity,payInfo, apiCallBack)
    }

    override fun onDestroy() {
        iPay?.onDestroy();
    }

}
