package com.welrilio.main.floatview.menu

/**
 * 悬浮球菜单尺寸(px)
 */
class MenuConfig(val width: Int, val height: Int)
