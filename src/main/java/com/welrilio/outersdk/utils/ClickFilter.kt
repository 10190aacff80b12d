package com.welrilio.outersdk.utils

object ClickFilter {
    private var lastClickTime: Long = 0

    // true when called again within 500 ms of the previous call
    val isRapidClick: Boolean
        get() {
            val currentTime = System.currentTimeMillis()
            // Every read updates the timestamp. The first read compares against zero and returns
            // false.
            val result = currentTime - lastClickTime <= 500
            lastClickTime = currentTime
            return result
        }
}
