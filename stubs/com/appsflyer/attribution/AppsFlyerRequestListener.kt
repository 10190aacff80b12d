// Stand-in for the AppsFlyer SDK's request listener (com.appsflyer.attribution; see
// ../AppsFlyerLib.kt): answers whether an event was sent.
package com.appsflyer.attribution

interface AppsFlyerRequestListener {
    fun onSuccess()

    fun onError(errorCode: Int, errorDesc: String)
}
