/*
 * Float ball settings: size in pixels, an optional icon and the starting edge.
 */
package com.welrilio.main.floatview.floatball

import android.graphics.drawable.Drawable

/**
 * 悬浮球配置：球的尺寸(px)、图标和初始停靠位置
 */
class FloatBallConfig(val size: Int, val icon: Drawable?, val position: EdgePosition) {

    enum class EdgePosition {
        LEFT_CENTER
    }
}
