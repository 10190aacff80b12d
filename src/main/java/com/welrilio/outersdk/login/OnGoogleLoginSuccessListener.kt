/*
 * Declares one callback that receives a GoogleSignInAccount.
 */
package com.welrilio.outersdk.login

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

interface OnGoogleLoginSuccessListener {

    fun onSuccessResult(account: GoogleSignInAccount)
}
