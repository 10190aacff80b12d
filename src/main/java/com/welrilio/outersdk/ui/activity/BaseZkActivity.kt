/*
 * Base for SDK screens that look up layouts and view ids by resource name at runtime through
 * SdkUtils. Subclasses supply the layout and three setup hooks.
 */
package com.welrilio.outersdk.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welrilio.outersdk.utils.SdkUtils

/**
 * SDK 界面基类：设置布局后依次 initViews、initListeners、initData
 */
abstract class BaseZkActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set before initViews, which finds its views in this layout.
    setContentView(getLayoutId())
    initViews()
    initListeners()
    initData()
  }

  protected abstract fun getLayoutId(): Int

  protected abstract fun initViews()

  protected abstract fun initListeners()

  protected abstract fun initData()

  fun layoutId(name: String): Int = SdkUtils.getResourceId(this, name, "layout")

  fun viewId(name: String): Int = SdkUtils.getResourceId(this, name, "id")
}
