/*
 * Shows the page named by the intent's url extra in a WebView with no JavaScript bridge; start()
 * builds that intent.
 */
package com.welrilio.outersdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.webkit.WebViewClient
import com.welrilio.main.ZkWebView

/**
 * @description 服务条款、隐私政策页面
 */
class PlatformBrowseActivity : BaseZkActivity() {
  private var webView: ZkWebView? = null

  companion object Launcher {
    fun start(activity: Activity, url: String) {
      activity.startActivity(Intent(activity, PlatformBrowseActivity::class.java).putExtra("url", url))
    }
  }

  override fun getLayoutId(): Int {
    return layoutId("zk_activity_web_view")
  }

  override fun initViews() {
    webView = findViewById(viewId("web_view"))
  }

  override fun initListeners() {
    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
    // another app.
    webView?.webViewClient = WebViewClient()
  }

  override fun initData() {
    // A missing extra loads an empty URL.
    webView?.loadUrl(intent.getStringExtra("url") ?: "")
  }
}
