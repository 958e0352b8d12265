// Stand-in for AndroidX's WindowInsetsCompat, which keeps mImpl private. It hands on to the
// platform's WindowInsets, whose type masks the callers use.
package androidx.core.view

import android.graphics.Insets
import android.view.WindowInsets

class WindowInsetsCompat(private val insets: WindowInsets) {

    class Impl(private val insets: WindowInsets) {

        /**
         * Returns the platform Insets, where AndroidX returns androidx.core.graphics.Insets.
         */
        fun getInsets(typeMask: Int): Insets = insets.getInsets(typeMask)

    }

    @JvmField
    val mImpl = Impl(insets)

    @Suppress("DEPRECATION")
    val systemWindowInsetBottom: Int
        get() = insets.systemWindowInsetBottom

}
