/*
 * Shows a short toast with the given message in the given context.
 */
package com.welrilio.outersdk.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
