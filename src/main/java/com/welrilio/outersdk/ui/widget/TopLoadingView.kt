/*
 * Shows a small popup window near the top of the activity with a welcome line and a close icon,
 * and removes it by itself three seconds later. The constructor builds the window parameters and
 * inflates and measures the content once. show() adds this view to the activity's window manager
 * and schedules message 110. hide() posts the same message either at once or after a delay. The
 * handler turns message 110 into hiding the content and detaching the view, while the showing flag
 * tracks that cycle for isShowing().
 */
package com.welrilio.outersdk.ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.welrilio.outersdk.callback.DoneCallback
import com.welrilio.outersdk.utils.DimensionUtil
import com.welrilio.outersdk.utils.Logger
import com.welrilio.outersdk.utils.SdkUtils

class TopLoadingView(context: Context) : FrameLayout(context) {
    private var contentView: View? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var userNameView: TextView? = null
    private var closeView: ImageView? = null
    private var windowManager: WindowManager? = null
    private var listener: DoneCallback? = null
    /**
     * Set true in show() before the view is added; reset when message 110 is handled or adding
     * the view fails.
     */
    private var showing = false

    init {
        initWindow(context)
    }

    @SuppressLint("WrongConstant")
    private fun initWindow(context: Context) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException from the constructor.
        windowManager = (context as Activity).windowManager

        layoutParams = WindowManager.LayoutParams()
        layoutParams?.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
        layoutParams?.format = PixelFormat.RGBA_8888
        // Not focusable, so the activity below keeps key focus and still gets touches outside the
        // popup.
        layoutParams?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams?.gravity = Gravity.TOP

        // With TOP gravity, y is an offset down from the top edge: 40dp is 120px at density 3.
        layoutParams?.y = DimensionUtil.dpToPx(context, 40f)
        // 设置悬浮窗口长宽数据
        layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT

        val animId = SdkUtils.getResourceId(context, "popwindowAnimStyle", "style")
        layoutParams?.windowAnimations = animId

        val layoutId = SdkUtils.getResourceId(context, "zk_loading_view", "layout")
        contentView = View.inflate(context, layoutId, null)

        addView(contentView)

        val usernameId = SdkUtils.getResourceId(context, "username_tv", "id")
        userNameView = contentView?.findViewById(usernameId)

        val closeId = SdkUtils.getResourceId(context, "logout_iv", "id")
        closeView = contentView?.findViewById(closeId)
        // The listener runs first; hide() with no delay then posts message 110 for immediate
        // removal.
        closeView?.setOnClickListener {
            listener?.onDone()
            hide()
        }
        // Measures the content at its unconstrained natural size before it is ever attached.
        contentView?.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
    }

    // message 110 hides the content and detaches the view from the window
    private val timerHandler = Handler {
        // Content is hidden before the view leaves the window; returning true marks every message
        // as handled here.
        if (it.what == 110) {
            hideContent()
            removeFromWindow()
        }
        true
    }


    private fun hideContent() {
        showing = false
        // On API 24 and lower the whole frame is also set GONE, and show() sets it VISIBLE again.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            visibility = View.GONE
        }
        contentView?.visibility = GONE
    }

    /**
     * A null delay hides right away; otherwise delayMillis is a delay in milliseconds, e.g. 3000 from
     * show().
     */
    fun hide(delayMillis: Long? = null) {
        Logger.info("隐藏顶部悬浮窗")
        // Each call obtains a new message, so repeated calls queue several 110 messages; the first
        // one handled removes the rest.
        val message = timerHandler.obtainMessage()
        message.what = 110
        if (delayMillis == null) {
            Logger.info("隐藏顶部悬浮窗")
            // Even the immediate case goes through the handler, so hiding runs after the current
            // work on this thread's queue.
            timerHandler.sendMessage(message)
        } else {
            timerHandler.sendMessageDelayed(message, delayMillis)
        }
    }

    private fun removeFromWindow() {
        Logger.debug("移除顶部悬浮窗")
        try {
            // If removal throws, for example when the view is not attached, the error is only
            // logged and the pending-message clear below is skipped.
            windowManager?.removeViewImmediate(this)
            timerHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            Logger.error(e.message ?: e.localizedMessage)
        }
    }

    fun isShowing(): Boolean {
        return showing
    }

    fun show() {
        try {
            Logger.info("展示顶部悬浮窗")
            // Set before addView; the catch resets it if the window manager rejects the view.
            showing = true
            windowManager?.addView(this@TopLoadingView, layoutParams)
            // Undoes the frame-level GONE that hideContent sets on older API levels.
            if (visibility != View.VISIBLE) {
                Logger.debug("展示顶部悬浮窗")
                visibility = View.VISIBLE;
            }
            contentView?.visibility = View.VISIBLE
            // Schedules the automatic removal 3000 ms after every successful show.
            hide(3000)
        } catch (e: Exception) {
            showing = false
            Logger.error(e.message ?: e.localizedMessage)
        }
    }


    fun setTopLoadingListener(topLoadingListener: DoneCallback) {
        listener = topLoadingListener
    }

    @SuppressLint("SetTextI18n")
    fun setUserName(userName: String?) {
        val textId = SdkUtils.getResourceId(context, "zk_welcome", "string")
        // Joins the localized welcome string, a space and the name; a null name leaves only the
        // welcome text and a trailing space.
        userNameView?.setText(context.getString(textId) + " " + (userName ?: ""))
    }


}
