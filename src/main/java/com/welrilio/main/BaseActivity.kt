/*
 * Base activity that sets up the window and status bar before the framework's onCreate, then
 * inflates the layout from layoutId into a data-binding object held in mBinding. On Android 8.0
 * only, when the theme is translucent or floating, it uses reflection to clear the fixed
 * orientation declared for the activity and ignores later setRequestedOrientation calls.
 * Subclasses supply layoutId and may override initWindow or setupStatusBar to change the window
 * setup.
 */
package com.welrilio.main

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 活动基类
 *
 * @param DB 布局对应的数据绑定类型
 */
abstract class BaseActivity<DB : ViewDataBinding> : AppCompatActivity() {
    /**
     * Assigned in onCreate after super.onCreate; because it is lateinit, reading it earlier
     * throws.
     */
    lateinit var mBinding: DB
    private fun initBinding() {
        // Sets the content view and returns the binding for the inflated layout in one step.
        mBinding = DataBindingUtil.setContentView(this, layoutId())
    }

    /**
     * 取消AndroidManifest.xml中对Activity设置的固定的screenOrientation
     *
     * @return 成功返回true，失败返回false
     */
    private fun unlockOrientation(): Boolean {
        var result = false
        try {
            // Reads the private mActivityInfo field of Activity by reflection; if the field is
            // missing or inaccessible, the exception is caught and false is returned.
            val f = Activity::class.java.getDeclaredField("mActivityInfo")
            f.setAccessible(true)
            val activityInfo = f.get(this) as ActivityInfo
            // UNSPECIFIED lets the system choose the orientation instead of using the value from
            // the manifest.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            f.setAccessible(false)
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 判断当前Activity是否设置了透明的主题样式
     *
     * @return 是透明主题返回true，否则返回false
     */
    private fun isWindowTranslucent(): Boolean {
        var result = false
        try {
            // Looks up the platform's internal Window styleable attribute array by name, so that
            // obtainStyledAttributes resolves those attributes against the current theme.
            val stylebleClass = Class.forName("com.android.internal.R\$styleable")
            val windowField = stylebleClass.getField("Window")
            val mWindowStyle = windowField.get(null) as IntArray
            val typedArray = obtainStyledAttributes(mWindowStyle)
            val infoClass = ActivityInfo::class.java
            // Calls the hidden static ActivityInfo.isTranslucentOrFloating with the resolved
            // attributes; any reflection failure leaves result false, so the orientation
            // workaround is skipped.
            val method = infoClass.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            method.setAccessible(true)
            result = method.invoke(null, typedArray) as Boolean
            typedArray.recycle()
            method.setAccessible(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Order matters: the orientation unlock and initWindow run before super.onCreate, and
     * initBinding runs last, because requestWindowFeature must come before any content is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //安卓8.0且为透明主题时解除固定的屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isWindowTranslucent()) {
                // The unlock runs inside the log call; its success flag is only logged.
                Log.i("BaseActivity", "onCreate fixOrientation when Oreo, result = " + unlockOrientation())
            }
        }
        initWindow()
        super.onCreate(savedInstanceState)
        initBinding()
    }

    open fun initWindow() {
        // Must precede setContentView in initBinding, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setupStatusBar(true)
    }
    //安卓8.0且为透明主题时不设置屏幕方向
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Drops the request entirely on Android 8.0 with a translucent theme; isWindowTranslucent
        // is evaluated again on every call.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) if (isWindowTranslucent()) {
            Log.i("BaseActivity", "avoid calling setRequestedOrientation when Oreo.")
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    protected abstract fun layoutId(): Int
    /**
     * Called from initWindow with true by default; subclasses override it to choose another style.
     */
    protected open fun setupStatusBar(lightStatusBar: Boolean) {
        applyStatusBarStyle(lightStatusBar)
    }

    /**
     * 为状态栏应用预制样式
     *
     * @param lightStatusBar 状态栏是否为黑色文本
     */
    open fun applyStatusBarStyle(lightStatusBar: Boolean): Unit {
        // Below Android 6.0 nothing is changed, because the light status bar flag needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window: Window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Layout-fullscreen lets content draw under the status bar. Example: lightStatusBar
            // true gives LAYOUT_FULLSCREEN or LIGHT_STATUS_BAR, which means dark icons. false
            // gives LAYOUT_FULLSCREEN or LAYOUT_STABLE instead.
            var flag: Int = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (lightStatusBar) {
                flag = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flag = flag or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            window.decorView.systemUiVisibility = flag
            // Drawing system bar backgrounds is required for setStatusBarColor to take effect, and
            // translucent status was cleared above so the transparent color shows.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
        }
    }
}
