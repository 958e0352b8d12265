// Stand-in for Material's BottomSheetBehavior, which keeps these fields private: the insets state
// that MarkdownElementType's listener reads and writes, and the peek height it updates.
package com.google.android.material.bottomsheet

import android.view.View

/**
 * Unlike Material's, this class extends no CoordinatorLayout.Behavior and holds only plain fields.
 */
class BottomSheetBehavior<V : View> {

    var insetTop = 0
    var insetBottom = 0
    var gestureInsetBottom = 0

    var paddingBottomSystemWindowInsets = false
    var paddingLeftSystemWindowInsets = false
    var paddingRightSystemWindowInsets = false
    var marginLeftSystemWindowInsets = false
    var marginRightSystemWindowInsets = false
    var marginTopSystemWindowInsets = false

    /** The peek height that the caller sets. */
    var peekHeight = 0

    /** The height the sheet peeks at, as [updatePeekHeight] last computed it. */
    var effectivePeekHeight = 0
        private set

    fun updatePeekHeight() {
        effectivePeekHeight = peekHeight + maxOf(insetBottom, gestureInsetBottom)
    }

}
