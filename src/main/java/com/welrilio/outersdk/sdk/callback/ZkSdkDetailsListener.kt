package com.welrilio.outersdk.sdk.callback

import com.welrilio.outersdk.entity.ZkError

/**
 * Answer of a store product-details query.
 */
interface ZkSdkDetailsListener {
    fun onFail(error: ZkError)
}
