// Stand-in for the AppsFlyer SDK's AFLogger (com.appsflyer; see AppsFlyerLib.kt): the log level the
// app sets.
package com.appsflyer

class AFLogger private constructor() {
    enum class LogLevel {
        VERBOSE
    }
}
