/*
 * Splash screen that shows its layout, then after a one-second delay opens MainActivity and
 * finishes itself.
 */
package com.welrilio.main

import android.os.Bundle
import android.os.Handler
import com.hookylin.us.ryjq.google.R
import com.welrilio.main.databinding.ActivityBinding

/**
 * 启动页
 *
 * @constructor 创建启动页
 */
class SplashActivity : BaseActivity<ActivityBinding>() {
    protected override 
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Handler().postDelayed({
            MainActivity.start(this)
            finish()
        }, 1000)
    }

    protected override
            fun setupStatusBar(lightStatusBar: Boolean) {
        // Ignores the passed flag and always uses false, so status bar icons stay light.
        applyStatusBarStyle(false)
    }
    override fun layoutId(): Int {
        return R.layout.activity_splash
    }
}
