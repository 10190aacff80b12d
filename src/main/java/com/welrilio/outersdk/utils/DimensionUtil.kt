package com.welrilio.outersdk.utils

import android.content.Context
import android.util.TypedValue

object DimensionUtil {
    /**
     * dp to whole pixels at the context's display density, truncated.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }
}
