/*
 * Opens the url extra in a WebView that exposes WebJsBridge to the page's JavaScript under the
 * name WebJsBridge. Activity results are forwarded to CoreSdk's login, so third-party sign-ins
 * started from the page can complete.
 */
package com.welrilio.outersdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.webkit.WebViewClient
import com.welrilio.main.ZkWebView
import com.welrilio.outersdk.core.CoreSdk
import com.welrilio.outersdk.ui.widget.web.WebJsBridge

/**
 * @description 客服页面，页面通过 WebJsBridge 调用 SDK
 */
class PlatformWebViewActivity : BaseZkActivity() {
  private var webView: ZkWebView? = null

  companion object Launcher {
    /**
     * With a null activity nothing is started.
     */
    fun start(activity: Activity?, url: String) {
      activity?.startActivity(Intent(activity, PlatformWebViewActivity::class.java).putExtra("url", url))
    }
  }

  override fun getLayoutId(): Int {
    return layoutId("zk_activity_web_view")
  }

  override fun initViews() {
    webView = findViewById(viewId("web_view"))
  }

  override fun initListeners() {
    webView?.let {
      it.webViewClient = WebViewClient()
      // Registered in initListeners, before initData loads the page, so the bridge exists when the
      // page's scripts run.
      it.addJavascriptInterface(WebJsBridge(it), "WebJsBridge")
    }
  }

  override fun initData() {
    webView?.loadUrl(intent.getStringExtra("url") ?: "")
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 第三方登录回调（账号绑定）
    CoreSdk.getInstance().login?.onActivityResult(requestCode, resultCode, data)
  }
}
