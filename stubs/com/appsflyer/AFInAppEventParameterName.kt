// Stand-in for the AppsFlyer SDK's event parameter names (com.appsflyer; see AppsFlyerLib.kt).
package com.appsflyer

object AFInAppEventParameterName {
    const val CONTENT_ID = "af_content_id"
    const val CONTENT_TYPE = "af_content_type"
    const val REVENUE = "af_revenue"
    const val CURRENCY = "af_currency"
}
