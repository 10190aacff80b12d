package com.welrilio.outersdk.sdk.callback

import com.welrilio.outersdk.entity.ZkError

/**
 * Answer of an SDK call: exactly one of onSuccess or onFail is called.
 */
interface ApiCallback<T> {
    fun onSuccess(result: T)

    fun onFail(error: ZkError)
}
