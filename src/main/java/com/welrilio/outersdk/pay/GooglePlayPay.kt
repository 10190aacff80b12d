/*
 * File-private reconnect timer bounds: 1000 ms start, 900000 ms cap.
 */
package com.welrilio.outersdk.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.welrilio.outersdk.account.ZkAccountManager
import com.welrilio.outersdk.config.AppConfig
import com.welrilio.outersdk.core.CoreSdk
import com.welrilio.outersdk.entity.PayInfo
import com.welrilio.outersdk.entity.ZkError
import com.welrilio.outersdk.impl.ZkErrorImpl
import com.welrilio.outersdk.sdk.callback.ApiCallback
import com.welrilio.outersdk.sdk.callback.PayResult
import com.welrilio.outersdk.sdk.callback.ZkSdkDetailsListener
import com.welrilio.outersdk.ui.widget.DialogUtils
import com.welrilio.outersdk.utils.JsonUtils
import com.welrilio.outersdk.utils.Logger
import com.welrilio.outersdk.utils.SdkUtils
import com.welrilio.outersdk.utils.SignatureVerifier
import org.json.JSONObject

private const val RECONNECT_TIMER_START_MILLISECONDS = 1000L
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L

class GooglePlayPay : IPay, PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        const val REQUEST_CODE = 10000
        private val handler= android.os.Handler(Looper.getMainLooper())
    }

    private var lockTime = 0L
    private var reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
    private var mPayInfo: PayInfo? = null
    private var gameApiCallback: ApiCallback<PayResult>?=null
    private var mPayAction: PayAction = PayAction()
    private var isQuery: Boolean = false
    private lateinit var mContext: Activity
    private var billingClient: BillingClient? = null
    private var resumed = false
    private var consumeTime = 0L



    /**
     * Synchronized because purchase results can arrive from both the update listener and the
     * restore query.
     */
    @Synchronized
    private fun checkResponseOrderStatus(purchase: Purchase) {
        try {
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {

                    // The signature is checked against the configured public key before consuming.
                    // An invalid purchase is reported as failed and is never consumed.
                    if (!isSignatureValid(purchase)) {
                        Logger.error("processPurchases. Signature is not valid for: $purchase")
                        val payError = ZkErrorImpl.payFail
                        val errorStr = mContext.getString(
                            SdkUtils.getResourceId(
                                mContext,
                                "zk_pay_fail_tip",
                                "string"
                            )
                        )
                        notifyPayResult(payError, errorStr)

                    } else {
                        consumeGoods(purchase)
                    }
                }

                Purchase.PurchaseState.PENDING -> {
                    val payError = ZkErrorImpl.payPending
                    val errorStr = mContext.getString(
                        SdkUtils.getResourceId(
                            mContext,
                            "zk_pay_pending",
                            "string"
                        )
                    )
                    notifyPayResult(payError, errorStr)
                }

                else -> {
                    val payError = ZkErrorImpl.payFail
                    val errorStr = mContext.getString(
                        SdkUtils.getResourceId(
                            mContext,
                            "zk_pay_fail",
                            "string"
                        )
                    )
                    notifyPayResult(payError, errorStr)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val payError = ZkErrorImpl.payFail
            val errorStr = mContext.getString(
                SdkUtils.getResourceId(mContext, "zk_pay_fail_tip", "string")
            )
            notifyPayResult(payError, errorStr)
        }
    }

    private fun dispose() {
        Logger.info("dispose")
        // The connection is ended only while the client reports ready.
        if (billingClient != null && billingClient!!.isReady) {
            billingClient?.endConnection()
            billingClient = null
        }
    }

    /**
     * 验证签名是否有效
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {

        val publicKey = AppConfig.getConfig().getGoogleGamePublicKey()

        return SignatureVerifier.verify(publicKey, purchase.originalJson, purchase.signature)
    }

    private val purchaseConsumptionInProcess: MutableSet<Purchase> = HashSet()

    private fun consumeGoods(purchase: Purchase) {
        // A purchase already being consumed is skipped, so a repeat delivery does not issue a
        // second consumeAsync for the same token.
        if (purchaseConsumptionInProcess.contains(purchase)) {
            Logger.debug("already consuming")
            return
        }
        purchaseConsumptionInProcess.add(purchase)
        Logger.debug("consumeGoods")

        billingClient?.consumeAsync(
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        ) { billingResult, purchaseToken ->
            purchaseConsumptionInProcess.remove(purchase)
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                DialogUtils.dismissProgress()
                if (!isQuery) {
                    val customerListener = MyCountdownListener(
                        PayResult(
                            JSONObject(),
                            200
                        )
                    )
                    DialogUtils.showPayResult(
                        mContext,
                        200,
                        "",
                        customerListener
                    )
                } else {
                    Logger.debug(
                        "onConsumeFinished：PAY_SUCCESS")
                }
                // This value replaces mPayInfo.orderNo before the confirm params are built. It is
                // null when accountIdentifiers is absent.
                val externalId = purchase.accountIdentifiers?.obfuscatedProfileId
                confirmOrder(purchaseToken, externalId)
            } else {
                // This runs only when there is a current activity; otherwise the failure is not
                // reported.
                CoreSdk.getInstance().currentActivity()?.runOnUiThread {
                    val payError = ZkErrorImpl.payFail
                    notifyPayResult(payError, billingResult.debugMessage)
                }


            }
        }
    }

    /**
     * The server confirmation runs after consumption succeeds and after the success dialog is
     * shown. Its outcome is only logged and does not change what the game was told.
     */
    private fun confirmOrder(purchaseToken: String, orderNo: String?) {
        Logger.debug("confirmOrder")
        try {
            mPayInfo?.orderNo = orderNo
            val orderParams = mPayInfo?.let { mPayAction.createOrderParams(it) }
            orderParams?.payParams?.purchaseToken = purchaseToken
            orderParams?.let {
                mPayAction.confirmOrderInfo(
                    it,
                    object : ApiCallback<PayResult> {
                        override fun onSuccess(payResult: PayResult) {
                            Logger.debug("支付成功通知")
                        }

                        override fun onFail(error: ZkError) {
                            Logger.error("支付通知失败")
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CoreSdk.getInstance().currentActivity()?.runOnUiThread {
                val payError = ZkErrorImpl.payFail
                val errorStr = mContext.getString(
                    SdkUtils.getResourceId(mContext, "zk_pay_fail_tip", "string")
                )
                notifyPayResult(payError, errorStr)
            }
        }
    }

    /**
     * In query mode errors are only logged; no dialog is shown and gameApiCallback is never
     * called. Otherwise the game callback fires only after the result dialog finishes.
     */
    internal fun notifyPayResult(error: ZkError, message: String) {
        if (isQuery) {
            Logger.error("PayErrorResult:$message")
        } else {
            Logger.error("error: $message")
            DialogUtils.dismissProgress()
            val customerListener = MyCountdownListener(error)
            DialogUtils.showPayResult(mContext, error.getErrorCode(), message, customerListener)
        }
    }

    /**
     * Holds exactly one of payResult or error, chosen by the constructor. onFinished reports it to
     * the game callback once the dialog ends.
     */
    private inner class MyCountdownListener : DialogUtils.FinishCallback {

        private var payResult: PayResult? = null
        private var error: ZkError? = null

        constructor(error: ZkError) {
            this.error = error
        }

        constructor(payResult: PayResult) {
            this.payResult = payResult
        }

        override fun onFinished() {
            payResult?.let {
                gameApiCallback?.onSuccess(it)
            }

            error?.let {
                gameApiCallback?.onFail(it)
            }
        }
    }

    private fun querySkuDetailsAsync() {
        Logger.debug("querySkuDetailsAsync")
        billingClient?.querySkuDetailsAsync(
            SkuDetailsParams.newBuilder()
                .setSkusList(listOf(mPayInfo?.productId))
                .setType(BillingClient.SkuType.INAPP)
                .build()
        ) { result, skuDetailsList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK
                && !skuDetailsList.isNullOrEmpty()
            ) {
                val skuDetails = skuDetailsList[0]
                val params = mPayInfo?.let { mPayAction.createOrderParams(it) }
                if (params != null) {
                    mPayAction.getOrderInfo(params,object : ApiCallback<PayResult>{
                        override fun onSuccess(payResult: PayResult) {
                            try {
                                // The server order number is read before the billing flow starts
                                // so it can travel with the purchase.
                                val orderNo = JsonUtils.getString(payResult.payInfo, "order_no")
                                launchBillingFlow(skuDetails, orderNo)
                            } catch (e: Exception) {
                                notifyPayResult(ZkErrorImpl.payFail, e.message ?: "")
                            }
                        }
                        override fun onFail(error: ZkError) {
                            notifyPayResult(ZkErrorImpl.payFail, error.getErrorMsg())
                        }

                    })
                }

            } else {
                val payError = ZkErrorImpl.payFail
                val errorStr = mContext.getString(
                    SdkUtils.getResourceId(mContext, "zk_unknown_error", "string")
                )
                notifyPayResult(payError, errorStr)
                Logger.error(
                    "fail code=" + result.responseCode
                        + " skuDetailsList=" + skuDetailsList?.size
                        + " msg=" + result.debugMessage
                )
            }
        } ?: run {
            val payError = ZkErrorImpl.payFail
            val errorStr = mContext.getString(
                SdkUtils.getResourceId(mContext, "zk_pay_fail_again", "string")
            )
            notifyPayResult(payError, errorStr)
        }
    }

    fun launchBillingFlow(skuDetails: SkuDetails, orderId: String) {
        Logger.debug("launchBillingFlow")
        try {
            DialogUtils.dismissProgress()
            // An empty account id is sent when no user is logged in.
            val accountId = ZkAccountManager.instance.getUser()?.userId ?: ""
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(accountId)
                .setObfuscatedProfileId(orderId)
                .setSkuDetails(skuDetails)
                .build()
            val responseCode = billingClient?.launchBillingFlow(
                mContext,
                billingFlowParams
            )?.responseCode

            // A null code means there was no billing client; it is appended to the message as the
            // text "null".
            if (responseCode == null || responseCode != BillingClient.BillingResponseCode.OK) {
                val payError = ZkErrorImpl.payFail
                notifyPayResult(
                    payError,
                    mContext.getString(
                        SdkUtils.getResourceId(mContext, "zk_unknown_error", "string")
                    ) + responseCode
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("launchBillingFlow:${e.message}")
            val payError = ZkErrorImpl.payFail
            notifyPayResult(
                payError,
                mContext.getString(
                    SdkUtils.getResourceId(mContext, "zk_pay_fail_again", "string")
                )
            )
        }
    }

    /**
     * 查询商品列表
     */
    private fun queryUnConsumed() {
        Logger.debug("queryUnConsumed")
        try {
            // queryPurchases returns cached results synchronously and only for in-app items.
            val purchasesResult: Purchase.PurchasesResult? = billingClient?.queryPurchases(BillingClient.SkuType.INAPP)
            if (purchasesResult != null && purchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchasesResult.purchasesList == null || purchasesResult.purchasesList!!.isEmpty()) {
                    Logger.debug("queryUnConsumed:无可消费商品")
                    return
                }
                val purchaseList = purchasesResult.purchasesList
                Logger.debug("queryUnConsumed(商品列表): ${purchaseList?.size}")
                purchaseList?.forEach {
                    when (it.purchaseState) {
                        // Only an unspecified state is reported, and because this runs in query
                        // mode it is only logged. Pending and other states are skipped and left
                        // for a later query.
                        Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                            Logger.error("queryUnConsumed purchaseState:" + it.purchaseState)
                            val payError = ZkErrorImpl.payFail
                            val errorStr = mContext.getString(
                                SdkUtils.getResourceId(
                                    mContext,
                                    "zk_pay_fail",
                                    "string"
                                )
                            )
                            notifyPayResult(payError, errorStr)
                        }
                        // Restored purchases are consumed without the signature check done for new
                        // purchases.
                        Purchase.PurchaseState.PURCHASED -> {
                            consumeGoods(it)
                        }
                        else -> {
                            Logger.error("queryUnConsumed purchaseState:" + it.purchaseState)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Logger.error("queryUnConsumed:" + ex.message)
        }
    }


    override fun init(
        context: Activity,
        payInfo: PayInfo,
        payListener: ApiCallback<PayResult>
    ) {
        mContext = context
        isQuery = false
        mPayInfo = payInfo
        gameApiCallback = payListener
        // The progress dialog is dismissed by notifyPayResult, by launchBillingFlow, or by a
        // successful consume.
        DialogUtils.showProgressText(context, "loading...")
        // A ready client is reused directly. Otherwise a new one is built and the SKU query waits
        // for onBillingSetupFinished.
        if (billingClient == null || !billingClient!!.isReady) {
            billingClient = BillingClient
                .newBuilder(mContext)
                .enablePendingPurchases()
                .setListener(this)
                .build()
            resumed = false
            billingClient?.startConnection(this)
        } else {
            querySkuDetailsAsync()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only the first setup result after each startConnection is acted on. init and
        // queryPurchases reset resumed before connecting, so repeated callbacks cannot start a
        // second query or order.
        if (!resumed) {
            resumed = true
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Logger.debug("GooglePlayPay startConnection success")
                reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
                // isQuery decides the follow-up. Restoring unconsumed purchases (queryPurchases)
                // takes one path, a new purchase (init) the other.
                if (isQuery) {
                    queryUnConsumed()
                } else {
                    querySkuDetailsAsync()
                }
            } else {
                Logger.error(billingResult.debugMessage.toString())
                val payError = ZkErrorImpl.payFail
                val errorStr = mContext.getString(
                    SdkUtils.getResourceId(mContext, "zk_pay_fail", "string")
                )
                notifyPayResult(payError, errorStr)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Logger.error("GooglePlayPay onBillingServiceDisconnected")
    }

    override fun onDestroy() {
        dispose()
    }

    /**
     * 新交易生成，购买回调
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        // Purchase callbacks within 2000 ms of the last handled one are dropped. For example, one
        // at t=10000 sets lockTime, and a second at t=11500 returns here because 1500 < 2000.
        if (System.currentTimeMillis() - lockTime < 2000) {
            Logger.debug("lockTime out")
            return
        }
        lockTime = System.currentTimeMillis()
        Logger.debug("onPurchasesUpdated:" + billingResult.responseCode + billingResult.debugMessage)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (!list.isNullOrEmpty()) {
                // Only the first purchase in the list is checked; any others in the same callback
                // are not handled here.
                checkResponseOrderStatus(list[0])
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            val payError = ZkErrorImpl.payCancel
            val errorStr = mContext.getString(
                SdkUtils.getResourceId(mContext, "zk_pay_cancel", "string")
            )
            notifyPayResult(payError, errorStr)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            val payError = ZkErrorImpl.payAlreadyOwns
            val errorStr = mContext.getString(
                SdkUtils.getResourceId(mContext, "zk_pay_already_owns", "string")
            )
            notifyPayResult(payError, errorStr)
        } else {
            val payError = ZkErrorImpl.payFail
            val errorStr = mContext.getString(
                SdkUtils.getResourceId(mContext, "zk_pay_fail", "string")
            )
            notifyPayResult(payError, errorStr)
        }
    }

    override fun queryPurchases(
        context: Activity,
        payInfo: PayInfo,
        payListener: ApiCallback<PayResult>
    ) {
        mContext = context
        isQuery = true
        mPayInfo = payInfo
        gameApiCallback = payListener
        // Same connection rule as init, but no progress dialog is shown for the restore query.
        if (billingClient == null || !billingClient!!.isReady) {
            billingClient = BillingClient
                .newBuilder(mContext)
                .enablePendingPurchases()
                .setListener(this)
                .build()
            resumed = false
            billingClient?.startConnection(this)
        } else {
            queryUnConsumed()
        }
    }

    override fun getSkuDetails(
        context: Context,
        skuIds: List<String>,
        sdkDetailsListener: ZkSdkDetailsListener?
    ) {

    }

    override fun getPayType(): String {
        return "google"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}


    /**
     * Only REQUEST_CODE (10000) is claimed; onActivityResult does nothing with it.
     */
    override fun isHandleActivityResult(requestCode: Int): Boolean {
        return requestCode == REQUEST_CODE
    }

}
