// Stand-in for the data binding runtime's DataBindingUtil (androidx.databinding; not served, and no
// binding generator runs here): sets an activity's layout and returns a binding for its root view.
package androidx.databinding

import android.app.Activity
import android.view.ViewGroup

object DataBindingUtil {

    /**
     * With no generated binding classes, the binding is a plain ViewDataBinding of the layout's root,
     * typed as the caller asks (the type is erased).
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        return object : ViewDataBinding(null, root, 0) {} as T
    }
}
