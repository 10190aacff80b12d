/*
 * Declares a no-argument callback, usable as a lambda, that signals completion.
 */
package com.welrilio.outersdk.callback

fun interface DoneCallback {
    fun onDone()
}
