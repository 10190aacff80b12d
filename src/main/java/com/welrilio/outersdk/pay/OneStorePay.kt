/*
 * Runs ONE store in-app purchases and reports each outcome to the game's ApiCallback. init stores
 * the activity, PayInfo and callback, then either builds a PurchaseManager with this object as its
 * Callback or, when the existing one is connected, goes straight to getOrderId. The order number
 * from the server becomes the purchase's developer payload. From there the store callbacks drive
 * the flow: onPurchaseUpdated verifies and consumes each purchase, and onConsumeFinished shows the
 * result and confirms the order with the server. isQuery, set by queryPurchases, skips the order
 * fetch and limits failures to log lines.
 */
package com.welrilio.outersdk.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.PurchaseClient
import com.gaa.sdk.iap.PurchaseData
import com.gaa.sdk.iap.PurchaseFlowParams
import com.welrilio.outersdk.entity.PayInfo
import com.welrilio.outersdk.entity.ZkError
import com.welrilio.outersdk.impl.ZkErrorImpl
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.sdk.callback.PayResult
import com.welrilio.outersdk.sdk.callback.ZkSdkDetailsListener
import com.welrilio.outersdk.ui.widget.DialogUtils
import com.welrilio.outersdk.utils.JsonUtils
import com.welrilio.outersdk.utils.Logger
import com.welrilio.outersdk.utils.Preferences
import com.welrilio.outersdk.utils.SdkUtils
import com.welrilio.outersdk.utils.SignatureVerifier
import org.json.JSONObject

class OneStorePay : IPay, PurchaseManager.Callback {

    /**
     * When true, the current pass recovers existing purchases instead of buying. Results only go
     * to the log and no result dialog is shown, so the game callback is not reached.
     */
    private var isQuery: Boolean = false
    /**
     * lateinit: init or queryPurchases must set it before any callback or helper reads it, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var mContext: Activity

    private val mPayAction = PayAction()
    /**
     * Called only from MyCountdownListener.onFinished, after the result dialog ends; each init or
     * queryPurchases replaces it.
     */
    private var gameApiCallback: ApiCallback<PayResult>? = null

    /**
     * The current request. Its productId goes into the purchase flow, and its orderNo is
     * overwritten with the developer payload once consumption succeeds.
     */
    private var mPayInfo: PayInfo? = null

    /**
     * One Store支付服务管理类
     */
    private var mPurchaseManager: PurchaseManager? = null

    override fun init(context: Activity, payInfo: PayInfo, payListener: ApiCallback<PayResult>) {
        this.mContext = context
        this.isQuery = false
        this.mPayInfo = payInfo
        this.gameApiCallback = payListener
        // A new manager is built when none exists, its client is null, or it is not connected. In
        // that case the order fetch is left to onPurchaseClientSetupFinished rather than run here.
        if(mPurchaseManager == null  || mPurchaseManager?.purchaseClient == null || mPurchaseManager?.isServiceConnected != true){
            mPurchaseManager = PurchaseManager(mContext, this)
        }else {
            checkOmitOrder()
        }
    }

    /**
     * Fetches a new order for the stored PayInfo and does nothing when mPayInfo is null.
     */
    private fun checkOmitOrder() {
        this.mPayInfo?.let { getOrderId(it) }
    }

    override fun queryPurchases(context: Activity, payInfo: PayInfo, payListener: ApiCallback<PayResult>) {
        this.mContext = context
        this.isQuery = true
        this.mPayInfo = payInfo
        this.gameApiCallback = payListener
        // Only a missing manager or client causes a rebuild, whose setup queries purchases; an
        // existing one queries them at once. No order fetch starts from here.
        if(mPurchaseManager == null  || mPurchaseManager?.purchaseClient == null){
            mPurchaseManager = PurchaseManager(mContext, this)
        } else {
            mPurchaseManager?.queryPurchasesAsync()
        }
    }

    override fun getPayType(): String {
        return "onestore"
    }

    /**
     * Claims every request code, so any result routed to onActivityResult is only logged.
     */
    override fun isHandleActivityResult(requestCode: Int): Boolean {
        return true
    }

    override fun getSkuDetails(
        context: Context,
        skuIds: List<String>,
        apiCallBack: ZkSdkDetailsListener?
    ) {
        Logger.debug("onestore have not SkuDetails")
        // Always fails with skuDetailsUnsupported; a null listener receives nothing.
        apiCallBack?.onFail(ZkErrorImpl.skuDetailsUnsupported)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.error("onActivityResult resultCode $resultCode")
    }

    override fun onDestroy() {
        dispose()
    }

    override fun onPurchaseClientSetupFinished() {
        //Success.
        DialogUtils.dismissProgress()
        // The store code is fetched first. Only on success is it saved under one_store_code and,
        // outside query mode, the order fetch started; a failed lookup is reported as a pay failure.
        mPurchaseManager?.getStoreCode { result, strStoreCode ->
            if (result.isSuccess) {
                Logger.debug("onPurchaseClientSetupFinished: storeCode: $strStoreCode")

                Preferences.getInstance(mContext).apply {
                    putString("one_store_code", strStoreCode)
                }
                if (!isQuery) {
                    this.checkOmitOrder()
                }
            } else {
                notifyPayResult(getPayFailImpl("getStoreCode fail"), result.message)
            }
        }
    }

    override fun onPurchaseUpdated(purchases: MutableList<PurchaseData>) {
        DialogUtils.dismissProgress()
        Logger.debug("onPurchaseUpdated(商品列表): ${purchases.size}")
        // Each purchase in the list is checked on its own. A verified one is consumed, while a
        // failed check destroys the manager and reports a pay failure.
        purchases.forEach { purchaseData ->
            val isVerified: Boolean =
                SignatureVerifier.verify(purchaseData.originalJson, purchaseData.signature)
            if (isVerified) {
                consumeItem(purchaseData)
            } else {
                Logger.debug("launchPurchaseFlowAsync onSuccess, Signature is not valid.")
                // exit closes the progress dialog and destroys the manager before the failure
                // dialog appears.
                exit()
                val zkError: ZkError = ZkErrorImpl.payFail
                val tips = mContext.getString(
                    SdkUtils.getResourceId(
                        mContext,
                        "zk_pay_fail_again",
                        "string"
                    )
                );
                notifyPayResult(zkError,tips)
            }
        }
    }

    /**
     * Outcome of consumeAsync, started in consumeItem. Success shows the result (outside query
     * mode) and then confirms the order with the server in both modes; failure reports the store's
     * message.
     */
    override fun onConsumeFinished(purchaseData: PurchaseData?, iapResult: IapResult) {
        DialogUtils.dismissProgress()
        if (iapResult.isSuccess) {
            Logger.debug("consumeAsync: success")
            // developerPayload carries the order_no set in getOrderId; it is null when
            // purchaseData is null.
            val orderNo: String? = purchaseData?.developerPayload;
            Logger.debug("consumeAsync orderNo: $orderNo")
            if (!isQuery) {
                // The game's onSuccess waits for the dialog's FinishCallback and receives an empty
                // JSONObject with code 200.
                val zkSdkCallback: DialogUtils.FinishCallback = MyCountdownListener(
                    PayResult(
                        JSONObject(),
                        200
                    )
                )
                DialogUtils.showPayResult(
                    mContext, 200, "", zkSdkCallback
                )
            } else {
                Logger.debug("onConsumeFinished：PAY_SUCCESS")
            }
            // Set before createOrderParams so the confirmation request carries this order number.
            mPayInfo?.apply {
                this.orderNo = orderNo
            }
            mPayInfo?.let {
                var payModel = mPayAction.createOrderParams(it)
                // The purchase token is attached only when payParams is non-null, through the safe
                // call.
                payModel.payParams?.purchaseToken = purchaseData?.purchaseToken
                // The confirmation outcome only reaches the log and is not forwarded to the game
                // callback.
                mPayAction.confirmOrderInfo(payModel, object : ApiCallback<PayResult> {
                    override fun onFail(error: ZkError) {
                        Logger.error("支付通知失败")
                    }

                    override fun onSuccess(payResult: PayResult) {
                        Logger.debug("支付成功通知")
                    }

                });
            }
        } else {
            // Uses the generic payFail error code, with the store's message as the dialog text.
            val zkError: ZkError = getPayFailImpl("consumeAsync fail")
            val tips = iapResult.message
            notifyPayResult(zkError,tips)
        }
    }

    override fun onAcknowledgeFinished(purchaseData: PurchaseData?, iapResult: IapResult) {
        DialogUtils.dismissProgress()
        // Only a failed acknowledgement is acted on; success needs no further step here.
        if (!iapResult.isSuccess) {
            val zkError: ZkError = getPayFailImpl("onAcknowledgeFinished fail")
            val tips = iapResult.message
            notifyPayResult(zkError,tips)
        }
    }

    override fun onNeedLogin() {
        DialogUtils.dismissProgress()
        // Success is only logged. Failure reports the store's message and then calls exit, so the
        // dialog is shown before the manager is destroyed.
        mPurchaseManager?.launchLoginFlow { iapResult ->
            if (iapResult.isSuccess) {
                Logger.debug("onNeedLogin onSuccess")
            } else {
                Logger.error("onNeedLogin onError, $iapResult")
                val zkError: ZkError = getPayFailImpl("onestore登录失败")
                val tips = iapResult.message
                notifyPayResult(zkError,tips)
                this.exit()
            }
        }
    }

    override fun onNeedUpdate() {
        DialogUtils.dismissProgress()
        Logger.error("onError, 需要更新ONE store客户端 ")
        // After a successful update or install, the manager reconnects, repeats the setup step
        // (store code, then order fetch outside query mode) and queries existing purchases. A
        // failure is reported to the game as a pay failure.
        mPurchaseManager?.launchUpdateOrInstall {
            if (it.isSuccess) {
                mPurchaseManager?.startConnection {
                    this.onPurchaseClientSetupFinished()
                    mPurchaseManager?.queryPurchasesAsync()
                }
            } else {
                Logger.debug("launchUpdateOrInstall() got an error response code: ${it.responseCode}")
                notifyPayResult(getPayFailImpl("launchUpdateOrInstall fail"), it.message)
            }
        }
    }


    /**
     * Shows a progress dialog and asks the server for an order built from payInfo. It then
     * launches the ONE store purchase flow with the returned order_no as developer payload. A
     * server failure goes to notifyPayResult with the error's own message.
     */
    private fun getOrderId(payInfo: PayInfo) {
        DialogUtils.showProgressResource(
            mContext,
            SdkUtils.getResourceId(mContext, "zk_get_order_info_process", "string")
        )
        mPayAction.getOrderInfo(mPayAction.createOrderParams(payInfo), object : ApiCallback<PayResult> {
            override fun onFail(error: ZkError) {
                DialogUtils.dismissProgress()
                notifyPayResult(error,error.getErrorMsg())
            }
            override fun onSuccess(payResult: PayResult) {
                DialogUtils.dismissProgress()
                val orderId: String? = JsonUtils.getString(payResult.payInfo, "order_no")
                // Read from the mPayInfo field, not the payInfo argument; through checkOmitOrder
                // both are the same object.
                val strProductId = mPayInfo?.productId

                SignatureVerifier.prepare()
                // Type inapp; product name and game user ID are empty and promotion is off.
                val flowParams = PurchaseFlowParams.newBuilder()
                    .setProductId(strProductId)
                    .setProductType(PurchaseClient.ProductType.INAPP)
                    .setDeveloperPayload(orderId) //订单号
                    .setProductName("") //商品名称
                    .setGameUserId("") //游戏用户ID
                    .setPromotionApplicable(false) //优惠
                    .build()
                mPurchaseManager?.launchPurchaseFlow(flowParams)
            }
        })
    }

    /**
     * Builds a payFail-coded error whose message is the string resource resId.
     */
    private fun getPayFailImpl(resId: Int): ZkErrorImpl {
        return ZkErrorImpl(
            ZkErrorImpl.payFail.getErrorCode(),
            mContext.getString(resId)
        )
    }

    /**
     * Same payFail error code, with message as the message text.
     */
    private fun getPayFailImpl(message: String): ZkErrorImpl {
        return ZkErrorImpl(
            ZkErrorImpl.payFail.getErrorCode(),
            message
        )

    }


    /**
     * Consumption is asynchronous, and its result arrives in onConsumeFinished. A null manager, or
     * an exception while starting it, reports zk_pay_fail_tip as a failure.
     */
    private fun consumeItem(purchase: PurchaseData) {
        try {
            Logger.debug("consumeItem() :: getProductId - " + purchase.productId + " getPurchaseId -" + purchase.purchaseId)
            if (mPurchaseManager != null) {
                mPurchaseManager?.consumeAsync(purchase)
            } else {
                Logger.debug("mPurchaseManager is not initialized")
                DialogUtils.dismissProgress()
                val zkError = ZkErrorImpl.payFail
                val tips = mContext.getString(
                    SdkUtils.getResourceId(
                        mContext,
                        "zk_pay_fail_tip",
                        "string"
                    )
                );
                notifyPayResult(zkError,tips)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DialogUtils.dismissProgress()
            val zkError = ZkErrorImpl.payFail
            val tips = mContext.getString(
                SdkUtils.getResourceId(
                    mContext,
                    "zk_pay_fail_tip",
                    "string"
                )
            );
            notifyPayResult(zkError,tips)
        }
    }


    /**
     * Any error the manager reports becomes a payFail error, and its message serves as both error
     * text and dialog tip.
     */
    override fun onError(message:String) {
        DialogUtils.dismissProgress()
        notifyPayResult(getPayFailImpl(message),message)
    }

    private fun dispose() {
        mPurchaseManager?.destroy()
    }

    /**
     * Unlike dispose, this also closes the progress dialog. The field keeps the destroyed manager,
     * so a later init rebuilds it only when the client or connection check fails.
     */
    private fun exit() {
        DialogUtils.dismissProgress()
        if (this.mPurchaseManager == null) {
            Logger.debug("mPurchaseManager is not initialized")
            return
        }

        mPurchaseManager?.destroy()
    }

    /**
     * Single route for failures. In query mode it only logs. Otherwise it shows the result dialog
     * with the error code and message, and the game's onFail fires when that dialog finishes.
     */
    private fun notifyPayResult(zkError: ZkError, message: String) {
        if(isQuery){
            Logger.error("query:$message")
        } else {
            Logger.error("error: $message")
            val zkSdkCallback: DialogUtils.FinishCallback = MyCountdownListener(zkError)
            DialogUtils.showPayResult(mContext, zkError.getErrorCode(), message, zkSdkCallback)
        }
    }

    /**
     * Holds either a PayResult or an error, depending on which constructor was used. onFinished
     * forwards whichever is present to gameApiCallback as read at finish time, so a callback set
     * by a later init receives it.
     */
    private inner class MyCountdownListener : DialogUtils.FinishCallback {
        private var error: ZkError? = null
        private var payResult: PayResult? = null

        constructor(error: ZkError) {
            this.error = error
        }

        constructor(payResult: PayResult) {
            this.payResult = payResult
        }

        override fun onFinished() {
            payResult?.also {
                gameApiCallback?.onSuccess(it)
            }
            error?.also {
                gameApiCallback?.onFail(it);
            }
        }

    }
}
