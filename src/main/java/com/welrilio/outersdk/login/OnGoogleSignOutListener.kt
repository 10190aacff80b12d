/*
 * Declares one callback, onSignOutSuccess, with no arguments.
 */
package com.welrilio.outersdk.login

interface OnGoogleSignOutListener {

    fun onSignOutSuccess()
}
