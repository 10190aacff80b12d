/*
 * Hosts the game: a WebViewFragment fills the activity's content view and loads the URL from
 * GameConfig, and start() opens this activity from any context.
 */
package com.welrilio.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welrilio.main.utils.GameConfig

/**
 * 游戏页：在WebViewFragment中加载游戏地址
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the old fragment and a second one would stack on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, WebViewFragment.newInstance(GameConfig.getInstance(this).getGameUrl()))
                .commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
