/*
 * Defines the error contract the SDK reports, a numeric code plus a message, and keeps the shared
 * set of negative error codes on its companion.
 */
package com.welrilio.outersdk.entity

interface ZkError{

    /**
     * Callers compare this value against the constants below, and every code defined there is
     * negative.
     */
    fun getErrorCode(): Int

    /**
     * 以下为错误信息
     *
     */
    fun getErrorMsg(): String


    /**
     * The constants sit on the interface companion, so they read as ZkError.ERROR_CODE_..., and
     * ZkErrorImpl builds its shared instances from them.
     */
    companion object{

        /**
         * 错误码（负数）
         */
        const val ERROR_CODE_FAIL = -4000
        /**
         * The codes run from -4000 to -4023 with each value used once. A new code should take
         * -4024 and must not reuse a value.
         */
        const val ERROR_CODE_REQUEST_FAIL = -4001
        const val ERROR_CODE_RESPONSE_EMPTY_BODY = -4002
        const val ERROR_CODE_RESPONSE_BAD_BODY = -4003
        const val ERROR_CODE_SDK_NO_INIT = -4004
        const val ERROR_CODE_SDK_INIT_FAIL = -4005
        const val ERROR_CODE_EMPTY_CONFIG = -4006

        /**
         * Codes -4006 to -4009 and -4014 have no prebuilt instance in ZkErrorImpl, so reporting
         * one of them needs the constructor.
         */
        const val ERROR_CODE_OVER_MAX_SHOW_TIMES = -4007
        const val ERROR_CODE_REQUEST_CD_TIME = -4008
        const val ERROR_CODE_ERROR_AD_TYPE = -4009
        const val ERROR_CODE_INTERNAL_ERROR = -4010
        const val ERROR_CODE_GOOGLE_ACCOUNT_EMPTY = -4011
        const val ERROR_CODE_GOOGLE_ACCOUNT_ERROR = -4012
        const val ERROR_CODE_FACEBOOK_LOGIN_FAIL = -4013
        const val ERROR_CODE_CONFIRM_ORDER_FAIL = -4014
        const val ERROR_CODE_PAY_FAIL = -4015
        const val ERROR_CODE_PAY_CANCEL = -4016
        const val ERROR_CODE_PAY_PENDING = -4017
        const val ERROR_CODE_REFUSE_AGREEMENT = -4018
        const val ERROR_CODE_PAY_TYPE_ERROR = -4019
        const val ERROR_CODE_LOGIN_OUT = -4020
        const val ERROR_CODE_PAY_ALREADY_OWNS = -4021
        const val ERROR_CODE_TWITTER_LOGIN_FAIL = -4022
        const val ERROR_CODE_SKU_DETAILS_UNSUPPORTED = -4023
    }
}
