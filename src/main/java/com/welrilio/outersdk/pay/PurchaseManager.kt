/*
 * Drives the ONE store PurchaseClient for OneStorePay. Building it connects to the store; once connected it
 * reports setup and queries unconsumed purchases. Every store answer goes to the one Callback that fits it: a
 * store that needs its login or an update to onNeedLogin/onNeedUpdate, other failures to onError.
 */
package com.welrilio.outersdk.pay

import android.app.Activity
import com.gaa.sdk.iap.ConsumeParams
import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.PurchaseClient
import com.gaa.sdk.iap.PurchaseClientStateListener
import com.gaa.sdk.iap.PurchaseData
import com.gaa.sdk.iap.PurchaseFlowParams
import com.gaa.sdk.iap.PurchasesUpdatedListener
import com.welrilio.outersdk.utils.Logger

/**
 * Registers itself as the client's listener, so results of launched purchases arrive in
 * onPurchasesUpdated.
 */
class PurchaseManager(private val activity: Activity, private val callback: Callback) : PurchasesUpdatedListener {

    interface Callback {
        fun onPurchaseClientSetupFinished()
        fun onPurchaseUpdated(purchases: MutableList<PurchaseData>)
        fun onConsumeFinished(purchaseData: PurchaseData?, iapResult: IapResult)
        fun onAcknowledgeFinished(purchaseData: PurchaseData?, iapResult: IapResult)
        fun onNeedLogin()
        fun onNeedUpdate()
        fun onError(message: String)
    }

    /**
     * Built eagerly. It is null after destroy, and every call below is then skipped silently by
     * its ?. check.
     */
    var purchaseClient: PurchaseClient? = PurchaseClient.newBuilder(activity).setListener(this).build()
        private set

    /**
     * True from a successful setup until a disconnect or destroy; nothing in this class reconnects
     * on its own.
     */
    var isServiceConnected = false
        private set

    /**
     * Connects at construction. Only a successful setup reports setup finished and queries
     * unconsumed purchases, so purchases left unconsumed earlier reach onPurchaseUpdated again.
     */
    init {
        startConnection {
            callback.onPurchaseClientSetupFinished()
            queryPurchasesAsync()
        }
    }

    /**
     * onConnected runs only after a successful setup; a failed setup goes through handleError
     * instead.
     */
    fun startConnection(onConnected: () -> Unit) {
        purchaseClient?.startConnection(object : PurchaseClientStateListener {
            override fun onSetupFinished(iapResult: IapResult) {
                if (iapResult.isSuccess) {
                    isServiceConnected = true
                    onConnected()
                } else {
                    handleError(iapResult)
                }
            }

            override fun onServiceDisconnected() {
                Logger.debug("PurchaseManager onServiceDisconnected")
                isServiceConnected = false
            }
        })
    }

    /**
     * Need-login and need-update codes get their own callbacks; any other code passes its message
     * to onError.
     */
    private fun handleError(iapResult: IapResult) {
        when (iapResult.responseCode) {
            PurchaseClient.ResponseCode.RESULT_NEED_LOGIN -> callback.onNeedLogin()
            PurchaseClient.ResponseCode.RESULT_NEED_UPDATE -> callback.onNeedUpdate()
            else -> callback.onError(iapResult.message)
        }
    }

    /**
     * A missing store code reaches the listener as an empty string.
     */
    fun getStoreCode(listener: (IapResult, String) -> Unit) {
        purchaseClient?.getStoreInfoAsync { iapResult, storeCode -> listener(iapResult, storeCode.orEmpty()) }
    }

    fun launchPurchaseFlow(params: PurchaseFlowParams) {
        // With a null client this returns silently. A failed launch is reported at once, while the
        // purchase outcome arrives later in onPurchasesUpdated.
        val iapResult = purchaseClient?.launchPurchaseFlow(activity, params) ?: return
        if (!iapResult.isSuccess) handleError(iapResult)
    }

    /**
     * On success, an empty or null list reports nothing.
     */
    override fun onPurchasesUpdated(iapResult: IapResult, purchases: MutableList<PurchaseData>?) {
        if (iapResult.isSuccess) {
            if (!purchases.isNullOrEmpty()) callback.onPurchaseUpdated(purchases)
        } else {
            handleError(iapResult)
        }
    }

    /**
     * Unconsumed purchases go to onPurchaseUpdated; an empty list reports nothing.
     */
    fun queryPurchasesAsync() {
        purchaseClient?.queryPurchasesAsync(PurchaseClient.ProductType.INAPP) { iapResult, purchases ->
            if (iapResult.isSuccess) {
                if (!purchases.isNullOrEmpty()) callback.onPurchaseUpdated(purchases)
            } else {
                handleError(iapResult)
            }
        }
    }

    /**
     * The consume result goes straight to onConsumeFinished whether it succeeded or failed,
     * without handleError, so the callback must check iapResult.
     */
    fun consumeAsync(purchase: PurchaseData) {
        purchaseClient?.consumeAsync(ConsumeParams.newBuilder().setPurchaseData(purchase).build()) { iapResult, purchaseData ->
            callback.onConsumeFinished(purchaseData, iapResult)
        }
    }

    /**
     * The store's result is handed to the listener unfiltered.
     */
    fun launchLoginFlow(listener: (IapResult) -> Unit) {
        purchaseClient?.launchLoginFlowAsync(activity) { iapResult -> listener(iapResult) }
    }

    /**
     * The store's result is handed to the listener unfiltered.
     */
    fun launchUpdateOrInstall(listener: (IapResult) -> Unit) {
        purchaseClient?.launchUpdateOrInstallFlow(activity) { iapResult -> listener(iapResult) }
    }

    /**
     * After this the object is spent, because no method builds a new client.
     */
    fun destroy() {
        purchaseClient?.endConnection()
        purchaseClient = null
        isServiceConnected = false
    }
}
