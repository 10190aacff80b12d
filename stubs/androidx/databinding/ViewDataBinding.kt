// Stand-in for the data binding runtime's ViewDataBinding (androidx.databinding; not served, and no
// binding generator runs here): a binding made for the root view of its layout.
package androidx.databinding

import android.view.View

abstract class ViewDataBinding protected constructor(
    @Suppress("UNUSED_PARAMETER") bindingComponent: Any?,
    @Suppress("UNUSED_PARAMETER") root: View,
    @Suppress("UNUSED_PARAMETER") localFieldCount: Int
)
