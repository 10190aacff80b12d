/*
 * Implements ZkError as an immutable pair of code and message, and keeps one shared instance for
 * each common error on its companion. Each instance is built once, when the companion is first
 * touched, from a ZkError code and a fixed English message. The public properties hand back those
 * same objects on every call, so callers get identical references for the same error.
 */
package com.welrilio.outersdk.impl

import com.welrilio.outersdk.entity.ZkError

/**
 * Both fields are private vals, so one instance can be shared freely. A null message is stored as
 * null and replaced only when it is read.
 */
class ZkErrorImpl(private val errorCode: Int, private val rawErrorMsg: String?) : ZkError {

    override fun getErrorCode(): Int {
        return errorCode
    }

    /**
     * Null becomes an empty string, so even ZkErrorImpl(-4000, null) never returns null here.
     */
    override fun getErrorMsg(): String {
        return rawErrorMsg ?: ""
    }

    /**
     * This goes through getErrorMsg, so a null message prints as empty quotes; for example,
     * requestFail prints ZkErrorImpl{errorCode=-4001, errorMessage="Request Fail"}.
     */
    override fun toString(): String {
        return "ZkErrorImpl{" +
                "errorCode=" + errorCode +
                ", errorMessage=\"" + getErrorMsg() + '\"' +
                '}'
    }

    /**
     * The companion is named FACTORY, so Java reaches it as ZkErrorImpl.FACTORY.getPayFail(),
     * while Kotlin callers write ZkErrorImpl.payFail.
     */
    companion object FACTORY {

        /**
         * Only the ZkError constants tie these fixed messages to their codes, and this table
         * covers nineteen of the twenty-four defined codes.
         */
        private val FAIL = ZkErrorImpl(ZkError.ERROR_CODE_FAIL, "fail")
        private val REQUEST_FAIL = ZkErrorImpl(ZkError.ERROR_CODE_REQUEST_FAIL, "Request Fail")
        private val RESPONSE_EMPTY_BODY = ZkErrorImpl(ZkError.ERROR_CODE_RESPONSE_EMPTY_BODY, "response empty body")
        private val RESPONSE_BAD_BODY = ZkErrorImpl(ZkError.ERROR_CODE_RESPONSE_BAD_BODY, "response bad body")
        private val SDK_NO_INIT = ZkErrorImpl(ZkError.ERROR_CODE_SDK_NO_INIT, "sdk no init")
        private val SDK_INIT_FAIL = ZkErrorImpl(ZkError.ERROR_CODE_SDK_INIT_FAIL, "sdk init fail")
        private val INTERNAL_ERROR = ZkErrorImpl(ZkError.ERROR_CODE_INTERNAL_ERROR, "Internal Error")
        private val GOOGLE_ACCOUNT_EMPTY =
            ZkErrorImpl(ZkError.ERROR_CODE_GOOGLE_ACCOUNT_EMPTY, "google account empty")
        private val GOOGLE_ACCOUNT_ERROR =
            ZkErrorImpl(ZkError.ERROR_CODE_GOOGLE_ACCOUNT_ERROR, "google account error")
        private val FACEBOOK_LOGIN_FAIL = ZkErrorImpl(ZkError.ERROR_CODE_FACEBOOK_LOGIN_FAIL, "facebook login fail")
        private val TWITTER_LOGIN_FAIL = ZkErrorImpl(ZkError.ERROR_CODE_TWITTER_LOGIN_FAIL, "twitter login fail")
        private val PAY_FAIL = ZkErrorImpl(ZkError.ERROR_CODE_PAY_FAIL, "pay fail")
        private val PAY_CANCEL = ZkErrorImpl(ZkError.ERROR_CODE_PAY_CANCEL, "pay cancel")
        private val PAY_ALREADY_OWNS =
            ZkErrorImpl(ZkError.ERROR_CODE_PAY_ALREADY_OWNS, "the user already owns this item")
        private val PAY_PENDING = ZkErrorImpl(ZkError.ERROR_CODE_PAY_PENDING, "pay pending")

        private val REFUSE_AGREEMENT = ZkErrorImpl(ZkError.ERROR_CODE_REFUSE_AGREEMENT, "refuse agreement")
        private val PAY_TYPE_ERROR = ZkErrorImpl(ZkError.ERROR_CODE_PAY_TYPE_ERROR, "pay type error")
        private val LOGIN_OUT = ZkErrorImpl(ZkError.ERROR_CODE_LOGIN_OUT, "login out")
        private val SKU_DETAILS_UNSUPPORTED = ZkErrorImpl(ZkError.ERROR_CODE_SKU_DETAILS_UNSUPPORTED, "sku details unsupported")

        /**
         * Each getter returns the cached object rather than a new one, so an identity check such
         * as error === ZkErrorImpl.facebookLoginFail holds for the shared instance.
         */
        val facebookLoginFail: ZkErrorImpl
            get() = FACEBOOK_LOGIN_FAIL

        val fail: ZkErrorImpl
            get() = FAIL

        val googleAccountEmpty: ZkErrorImpl
            get() = GOOGLE_ACCOUNT_EMPTY

        val googleAccountError: ZkErrorImpl
            get() = GOOGLE_ACCOUNT_ERROR

        val internalError: ZkErrorImpl
            get() = INTERNAL_ERROR

        val loginOut: ZkErrorImpl
            get() = LOGIN_OUT

        val payAlreadyOwns: ZkErrorImpl
            get() = PAY_ALREADY_OWNS

        val payCancel: ZkErrorImpl
            get() = PAY_CANCEL

        val payFail: ZkErrorImpl
            get() = PAY_FAIL

        val payPending: ZkErrorImpl
            get() = PAY_PENDING

        val payTypeError: ZkErrorImpl
            get() = PAY_TYPE_ERROR

        val refuseAgreement: ZkErrorImpl
            get() = REFUSE_AGREEMENT

        val requestFail: ZkErrorImpl
            get() = REQUEST_FAIL

        val responseBadBody: ZkErrorImpl
            get() = RESPONSE_BAD_BODY

        val responseEmptyBody: ZkErrorImpl
            get() = RESPONSE_EMPTY_BODY

        val sdkInitFail: ZkErrorImpl
            get() = SDK_INIT_FAIL

        val sdkNoInit: ZkErrorImpl
            get() = SDK_NO_INIT

        val twitterLoginFail: ZkErrorImpl
            get() = TWITTER_LOGIN_FAIL

        /**
         * This covers -4023, the last code defined in ZkError; a new code would need its own
         * private instance and getter here.
         */
        val skuDetailsUnsupported: ZkErrorImpl
            get() = SKU_DETAILS_UNSUPPORTED
    }
}
