/*
 * Tells whether an activity, or a context that may be one, is still usable.
 */
package com.welrilio.outersdk.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build

object ActivityUtils {
    @SuppressLint("ObsoleteSdkInt")
    fun isActivityAlive(activity: Activity): Boolean {
        // From API 17 an activity counts as alive only when it is neither destroyed nor finishing;
        // older versions check whether its window is active.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            !activity.isDestroyed && !activity.isFinishing
        } else activity.window.isActive
    }

    fun isContextAlive(context: Context?): Boolean {
        // Null and non-activity contexts are always reported alive.
        return if (context is Activity) {
            isActivityAlive(context)
        } else true
    }
}
