// Stand-in for Firebase (com.google.firebase; a Google service these machines can't reach): the
// default app, made once for the application.
package com.google.firebase

import android.content.Context
import android.util.Log

class FirebaseApp private constructor(private val applicationContext: Context) {

    companion object {
        private var defaultApp: FirebaseApp? = null

        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? {
            defaultApp?.let { return it }
            val app = FirebaseApp(context.applicationContext ?: context)
            Log.i("FirebaseApp", "FirebaseApp ready for ${app.applicationContext.packageName}")
            defaultApp = app
            return app
        }
    }
}
