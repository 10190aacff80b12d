/*
 * Kotlin extensions that send a string to Android's Log at debug, error or info level, tagged
 * "OuterSdkTag" unless a tag is given.
 */
package com.welrilio.outersdk.utils

import android.util.Log

/**
 * Both prepare functions return the text unchanged, and logInfo also goes through
 * prepareDebugMessage.
 */
fun prepareDebugMessage(str: String): String {
    return str
}

fun prepareErrorMessage(str: String): String {
    return str
}

fun String.logDebug(tag: String? = "OuterSdkTag") {
    val prepareMsg = prepareDebugMessage(this)
    Log.d(tag, prepareMsg)
}


fun String.logError(tag: String? = "OuterSdkTag") {
    val prepareMsg = prepareErrorMessage(this)
    Log.e(tag, prepareMsg)
}

fun String.logInfo(tag: String? = "OuterSdkTag") {
    val prepareMsg = prepareDebugMessage(this)
    Log.i(tag, prepareMsg)
}
