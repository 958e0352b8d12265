// Stand-in for Material's ViewUtils, whose AAR can't stand on a Maven class path: the layout
// direction check and the insets listener types that MarkdownElementType uses.
package com.google.android.material.internal

import android.view.View
import androidx.core.view.WindowInsetsCompat

object ViewUtils {

    fun isLayoutRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

    interface OnApplyWindowInsetsListener {

        fun onApplyWindowInsets(
            view: View,
            insets: WindowInsetsCompat,
            initialPadding: RelativePadding,
        ): WindowInsetsCompat

    }

    /**
     * Material's RelativePadding has mutable fields and applyToView; this one is read-only.
     */
    class RelativePadding(val start: Int, val top: Int, val end: Int, val bottom: Int)

}
