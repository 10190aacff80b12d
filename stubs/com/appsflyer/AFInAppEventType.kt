// Stand-in for the AppsFlyer SDK's event names (com.appsflyer; see AppsFlyerLib.kt).
package com.appsflyer

object AFInAppEventType {
    const val LOGIN = "af_login"
    const val PURCHASE = "af_purchase"
    const val COMPLETE_REGISTRATION = "af_complete_registration"
}
