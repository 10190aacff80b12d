package com.welrilio.main.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * 启动页布局activity_splash的数据绑定类（数据绑定编译器会生成的形式）
 */
class ActivityBinding(bindingComponent: Any?, root: View, localFieldCount: Int) :
    ViewDataBinding(bindingComponent, root, localFieldCount)
