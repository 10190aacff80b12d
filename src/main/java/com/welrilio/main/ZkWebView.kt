/*
 * WebView subclass whose three constructors all call init, which applies one fixed set of
 * settings. JavaScript and DOM storage are on and zoom is off. It uses a wide viewport with
 * overview mode, default caching, media playback without a gesture, and blocks mixed content.
 */
package com.welrilio.main

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView

class ZkWebView : WebView {

    private fun init() {
        configureSettings()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings() {
        with(settings) {
            // Enable JavaScript
            javaScriptEnabled = true
            // Enable DOM storage
            domStorageEnabled = true
            // Set default text encoding to UTF-8
            defaultTextEncodingName = "utf-8"
            // Allow file access
            allowFileAccess = true
            setSupportZoom(false)
            builtInZoomControls = false
            // Wide viewport with overview mode makes pages honor their viewport meta tag and start
            // zoomed out to fit the screen width.
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultZoom = WebSettings.ZoomDensity.FAR
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            blockNetworkImage = false
            @Suppress("DEPRECATION")
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            // Lets page audio and video start without a tap.
            mediaPlaybackRequiresUserGesture = false

            // Block plain HTTP content on HTTPS pages
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }

            // Appends a marker to the default user agent, so pages can detect that they run inside
            // this view.
            userAgentString = userAgentString + " zkGame/"

        }
    }
    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

}
