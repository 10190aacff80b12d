package com.welrilio.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.welrilio.main.bean.JsBean
import com.welrilio.main.floatview.FloatBallHelper
import com.welrilio.outersdk.utils.GsonUtils
import com.welrilio.outersdk.utils.Logger
import com.welrilio.outersdk.utils.Preferences

import java.net.URLDecoder

class WebViewFragment : Fragment() {

    private var callback: WebCallback? = null
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView and initialize read
     * it.
     */
    private lateinit var mContext: Context
    /**
     * Guards initialize so it runs once per fragment instance, even if onViewCreated is called
     * again.
     */
    private var initialized = false
    /**
     * The RelativeLayout created in onCreateView, which receives the web view in initialize.
     */
    private var container: ViewGroup? = null

    private var webView: ZkWebView? = null
    private var url: String? = null

    /**
     * Every event is forwarded with a null-safe call, so events that arrive before a callback is
     * set are dropped.
     */
    fun setCallback(onWebCallBack: WebCallback) {
        callback = onWebCallBack
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        bundle: Bundle?
    ): View {
        // The root is a MATCH_PARENT row whose only child also matches the parent, so the
        // container fills the fragment.
        val layout = LinearLayout(mContext).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            weightSum = 1f
        }
        container = RelativeLayout(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        layout.addView(container)
        return layout
    }

    override fun onDestroy() {
        // The teardown runs inside try, so an exception is only printed and super.onDestroy still
        // runs.
        try {
            webView?.let {
                it.removeAllViews()
                it.clearHistory()
                it.destroy()
                // The reference is cleared, so later null-safe uses of webView do nothing.
                webView = null
            }
            // Dismisses the process-wide float ball together with this page.
            FloatBallHelper.INSTANCE.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        if (!initialized) {
            initialized = true
            initialize(bundle, view)
        } else {
            // On later calls no new web view is built; the view is only asked to lay out again.
            view.requestLayout()
        }
    }

    private fun initialize(bundle: Bundle?, view: View) {
        // Registers an anonymous QbX5InitCallback that overrides no members.
        BaseApplication.get().setInitCallback(object :
            BaseApplication.QbX5InitCallback {

        })
        val preferences = Preferences.getInstance(mContext)
        preferences.getIntWithDefault("init_x5", -1)
        this.url = arguments?.getString("url")
        // A missing or empty address stops here, so no web view is added and configureWebView
        // never runs.
        if (TextUtils.isEmpty(this.url)) {
            return
        }
        Logger.info("web_url==>" + this.url)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView = ZkWebView(mContext)
        webView!!.layoutParams = params
        container?.addView(webView)
        // The load is started before configureWebView installs the settings and the clients that
        // forward page events below.
        webView!!.loadUrl(this.url!!)
        configureWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        webView?.apply {
            settings.domStorageEnabled = true
            // LOAD_NO_CACHE makes every request go to the network instead of the cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.setAppCacheEnabled(true)
            settings.javaScriptEnabled = true
            webChromeClient = ProgressChromeClient()
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
                    super.onPageStarted(webView, url, bitmap)
                }

                override fun onPageFinished(webView: WebView, url: String) {
                    super.onPageFinished(webView, url)
                    // Each finished page load is reported to the callback, so one fragment can
                    // report it more than once.
                    callback?.onPageFinished()
                }

                override fun onReceivedError(
                    webView: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(webView, request, error)
                    // This overload is called for failing subresources as well as the main page,
                    // so onLoadError can fire while the page itself still loads.
                    callback?.onLoadError()
                }

                // Certificate errors are left to the platform default, which cancels the load
                override fun onReceivedSslError(
                    webView: WebView,
                    handler: SslErrorHandler,
                    sslError: SslError
                ) {
                    super.onReceivedSslError(webView, handler, sslError)
                }

                // Page calls come in as flamegames://...?<url-encoded JSON>
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url != null && url.startsWith("flamegames://")) {
                        Logger.debug("js-url:$url")
                        val index = url.indexOf("?", 0) + 1
                        val result = url.substring(index)
                        val json = URLDecoder.decode(result, "utf-8")
                        Logger.debug(json)
                        val gsonUtils = GsonUtils.instance
                        // Gson fills JsBean's func, cb and data fields from the decoded JSON text.
                        val bean = gsonUtils.fromJson(json, JsBean::class.java)
                        Logger.debug("js-bean:$bean")
                        // The bridge is given the fragment's own web view, not the view parameter.
                        JsBridge.getInstance(this@WebViewFragment.webView).dispatch(bean)
                        // Returning true stops the WebView from navigating to the bridge URL.
                        // Other URLs fall through to the default handling and load normally.
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
    }

    /**
     * Receives load results from the web view client: one call per failed resource and one per
     * finished page.
     */
    interface WebCallback {
        fun onLoadError()
        fun onPageFinished()
    }

    companion object {
        /**
         * A null address is stored as is, and initialize then returns without creating a web view.
         */
        fun newInstance(url: String?): WebViewFragment {
            val fragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only logs load progress from 0 to 100 and the page title. It does not change the view.
     */
    class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            Logger.debug("newProgress：$newProgress")
        }

        override fun onReceivedTitle(webView: WebView?, title: String?) {
            super.onReceivedTitle(webView, title)
            Logger.debug("标题：$title")
        }
    }
}
