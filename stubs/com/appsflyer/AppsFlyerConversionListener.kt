// Stand-in for the AppsFlyer SDK's conversion listener (com.appsflyer; see AppsFlyerLib.kt): receives
// the install's attribution.
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any>)

    fun onConversionDataFail(error: String)

    fun onAppOpenAttribution(attributionData: MutableMap<String, String>)

    fun onAttributionFailure(error: String)
}
