/*
 * Float ball menu entry: an optional icon plus a subclass-defined click action.
 */
package com.welrilio.main.floatview.menu

import android.graphics.drawable.Drawable

/**
 * 悬浮球菜单项：图标和点击动作
 */
abstract class MenuItem(val icon: Drawable?) {
    abstract fun onClick()
}
