/*
 * Checks the nested scroll connection role of MarkdownElementType on the vertical axis, over a
 * ScrollState that starts at 10 and the ScrollingLogic from stubs. The fixed fling behavior makes
 * every number exact. The tests expect nothing to be consumed when the flag is false or a scroll
 * is already running.
 */
package org.intellij.markdown

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource.Companion.UserInput
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NestedScrollTest {

    private val state = ScrollState(10)

    /** Scrolls by a tenth of the velocity and leaves a quarter of it. */
    private val fling = object : FlingBehavior {
        override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
            scrollBy(initialVelocity / 10)
            return initialVelocity / 4
        }
    }

    private fun connect(isToken: Boolean) =
        MarkdownElementType(1, ScrollingLogic(state, Orientation.Vertical, false, fling), isToken)

    @Test
    fun postScrollDispatchesLeftoverAndReturnsWhatWasUsed() {
        // Only y counts on the vertical axis; from 10 the state can move up just 10 of the 30
        // offered, so -10 is consumed and the state ends at 0.
        assertEquals(Offset(0f, -10f), connect(true).onPostScroll(Offset.Zero, Offset(7f, -30f), UserInput))
        assertEquals(0, state.value)
    }

    @Test
    fun postScrollConsumesNothingWhenOffOrScrolling() {
        assertEquals(Offset.Zero, connect(false).onPostScroll(Offset.Zero, Offset(0f, 30f), UserInput))
        runBlocking {
            // The connection is called while the state is inside its own scroll block, which makes
            // isScrollInProgress true.
            state.scroll { assertEquals(Offset.Zero, connect(true).onPostScroll(Offset.Zero, Offset(0f, 30f), UserInput)) }
        }
        assertEquals(10, state.value)
    }

    @Test
    fun postFlingReturnsWhatTheFlingLeft() = runBlocking {
        // The fling scrolls 800 / 10 = 80, taking the state from 10 to 90, and leaves 800 / 4 =
        // 200, which the connection is expected to return.
        assertEquals(Velocity(0f, 200f), connect(true).onPostFling(Velocity.Zero, Velocity(0f, 800f)))
        assertEquals(90, state.value)
        assertEquals(Velocity.Zero, connect(false).onPostFling(Velocity.Zero, Velocity(0f, 800f)))
    }
}
