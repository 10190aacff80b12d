package com.welrilio.outersdk.callback

interface DoneCallback {
    /**
     * This signals completion only and carries no result, data or error.
     */
    fun onDone()
}
