/*
 * Application subclass that installs MultiDex when the base context is attached. In onCreate it
 * stores itself in a companion field for global access and initializes the core SDK.
 */
package com.welrilio.main

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.welrilio.outersdk.core.CoreSdk
import com.welrilio.outersdk.utils.Logger
import kotlin.properties.Delegates

open class BaseApplication : Application() {

    override


    protected fun attachBaseContext(base: Context?): Unit {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate(): Unit {
        super.onCreate()
        instance = this
        Logger.info("BaseApplication onCreate")
        CoreSdk.getInstance().initApplication(this)

    }

    companion object {
        /**
         * Delegates.notNull makes get() throw if it is called before onCreate assigns the field.
         */
        private var instance: BaseApplication by Delegates.notNull()

        fun get(): BaseApplication = instance
    }

    interface QbX5InitCallback

    fun setInitCallback(qbX5InitCallBack: QbX5InitCallback) {
    }
}
