/*
 * Keeps one process-wide floating ball tied to a single Activity. attach drops the ball if it
 * belongs to another activity, then builds a 45dp ball at the left-centre edge with a 180×35dp
 * menu, and addMenu shows it. destroy dismisses the ball and clears the reference, so the next
 * attach builds a fresh one.
 */
package com.welrilio.main.floatview

import android.app.Activity
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.hookylin.us.ryjq.google.R
import com.welrilio.main.floatview.floatball.FloatBallConfig
import com.welrilio.main.floatview.menu.MenuConfig
import com.welrilio.main.floatview.menu.MenuItem
import com.welrilio.main.utils.FloatView
import com.welrilio.outersdk.manager.SdkManager
import com.welrilio.outersdk.utils.DimensionUtil

class FloatBallHelper {

    private var ballView: FloatView? = null
    /**
     * Set by attach. createBall and addMenu read it, so attach must run before them.
     */
    private lateinit var mActivity: Activity

    companion object {
        /**
         * SYNCHRONIZED lazy creates the helper once, on the first INSTANCE access from any thread.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FloatBallHelper()
        }

        val INSTANCE: FloatBallHelper
            get() = instanceLazy.value
    }

    fun hideBall() {
        ballView?.hide()
    }

    private fun createBall(withMenu: Boolean) {
        // The size is in pixels, for example 45dp at density 2.0 gives 90px.
        val size = DimensionUtil.dpToPx(mActivity, 45f)
        val drawable = mActivity.resources?.getDrawable(R.mipmap.ic_float_home)
        val position = FloatBallConfig.EdgePosition.LEFT_CENTER
        val config = FloatBallConfig(size, drawable, position)
        if (withMenu) {
            val menuWidth = DimensionUtil.dpToPx(mActivity, 180f)
            val menuHeight = DimensionUtil.dpToPx(mActivity, 35f)
            val menuConfig = MenuConfig(menuWidth, menuHeight)
            // ballView is assigned before addMenu, because addMenu sets items on it and shows it.
            ballView = FloatView(mActivity, config, menuConfig)
            addMenu()
        } else {
            ballView = FloatView(mActivity, config)
        }
    }

    private fun addMenu() {
        val menuItems = ArrayList<MenuItem>()
        var menuItem: MenuItem
        var drawable: Drawable? = ContextCompat.getDrawable(mActivity, R.mipmap.ic_float_service)
        menuItem = object : MenuItem(drawable) {
            override fun onClick() {
                SdkManager.getInstance().openService()
                ballView?.collapse();
            }
        }
        menuItems.add(menuItem)
        drawable = ContextCompat.getDrawable(mActivity, R.mipmap.ic_float_hide)
        menuItem = object : MenuItem(drawable) {
            override fun onClick() {
                ballView?.collapse();
                // After this item's action the reference stays set, so a later attach with the
                // same activity does not rebuild the ball.
                ballView?.dismiss()
            }
        }
        menuItems.add(menuItem)
        ballView?.setMenuItems(menuItems)
        // The ball is shown only after its two menu items are in place.
        ballView?.show()
    }

    fun attach(activity: Activity) {
        // This is an identity check. With no ball, null is never the activity, so destroy runs but
        // does nothing. A ball from another activity is dismissed first.
        if (ballView?.context !== activity) destroy()
        mActivity = activity
        if (ballView == null) {
            createBall(true)
        }
    }

    fun destroy() {
        ballView?.dismiss()
        ballView = null
    }
}
