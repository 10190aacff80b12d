/*
 * Declares a callback that reports a success flag together with optional untyped data.
 */
package com.welrilio.outersdk.callback

interface ResultCallback {
    fun onResult(success: Boolean, data: Any?)
}
