/*
 * Checks the insets listener role of MarkdownElementType against BottomSheetBehavior. One
 * onApplyWindowInsets call with fixed system bar and gesture insets must record the insets on the
 * behavior, pad and margin the view, and refresh the peek height when enabled. The apply helper
 * builds a fresh behavior and view on each call, so cases never share state.
 */
package org.intellij.markdown

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.graphics.Insets
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.internal.ViewUtils.RelativePadding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WindowInsetsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        // The platform resolves an RTL layout direction only when the app declares RTL support;
        // without this flag the RTL case would behave as LTR.
        applicationInfo.flags = applicationInfo.flags or ApplicationInfo.FLAG_SUPPORTS_RTL
    }

    /**
     * Insets.of takes left, top, right, bottom, so the system bars are 10, 20, 30, 40, and the
     * mandatory gestures add 60 at the bottom.
     */
    private val insets = WindowInsetsCompat(
        WindowInsets.Builder()
            .setInsets(WindowInsets.Type.systemBars(), Insets.of(10, 20, 30, 40))
            .setInsets(WindowInsets.Type.mandatorySystemGestures(), Insets.of(0, 0, 0, 60))
            .build(),
    )

    private fun apply(isToken: Boolean, paddingBottom: Boolean, direction: Int): Pair<BottomSheetBehavior<View>, View> {
        val behavior = BottomSheetBehavior<View>().apply {
            paddingBottomSystemWindowInsets = paddingBottom
            paddingLeftSystemWindowInsets = true
            marginLeftSystemWindowInsets = true
            peekHeight = 100
        }
        val view = View(activity).apply {
            layoutParams = MarginLayoutParams(100, 100)
            layoutDirection = direction
        }
        // The initial padding is start 5, top 0, end 7, bottom 3.
        MarkdownElementType(0, behavior, isToken).onApplyWindowInsets(view, insets, RelativePadding(5, 0, 7, 3))
        return behavior to view
    }

    @Test
    fun insetsPadTheSheetAndUpdateThePeekHeight() {
        val (behavior, view) = apply(isToken = true, paddingBottom = true, View.LAYOUT_DIRECTION_LTR)

        assertEquals(20, behavior.insetTop)
        assertEquals(40, behavior.insetBottom)
        // Bottom padding is the initial 3 plus the 40 bottom inset, and left padding in LTR is
        // start 5 plus the left inset 10.
        assertEquals(43, view.paddingBottom)
        assertEquals(15, view.paddingLeft)
        assertEquals(10, (view.layoutParams as MarginLayoutParams).leftMargin)
        assertEquals(60, behavior.gestureInsetBottom)
        // Peek height 100 plus the larger of bottom inset 40 and gesture inset 60 gives 160, as
        // updatePeekHeight computes it.
        assertEquals(160, behavior.effectivePeekHeight)
        // In RTL the left side takes the end padding instead, so 7 plus 10 gives 17.
        assertEquals(17, apply(isToken = true, paddingBottom = true, View.LAYOUT_DIRECTION_RTL).second.paddingLeft)
    }

    @Test
    fun withoutTokenOrBottomPaddingThePeekHeightStays() {
        val (behavior, _) = apply(isToken = false, paddingBottom = false, View.LAYOUT_DIRECTION_LTR)

        assertEquals(0, behavior.gestureInsetBottom)
        // Had updatePeekHeight run, the value would be at least the 100 peek height, so 0 shows it
        // was not called.
        assertEquals(0, behavior.effectivePeekHeight)
    }
}
