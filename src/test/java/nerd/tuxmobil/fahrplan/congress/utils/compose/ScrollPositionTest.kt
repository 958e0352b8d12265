/*
 * Checks the two ScrollPosition wrappers, LazyList and Scroll, against real Compose states under
 * Robolectric: each snapshot must read the state's current position, and later positions must
 * compare larger.
 */
package nerd.tuxmobil.fahrplan.congress.utils.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScrollPositionTest {

    @Test
    fun lazyListPacksIndexAndOffsetAndFollowsTheState() {
        val position: ScrollPosition = LazyList(LazyListState(3, 250))

        // The expected 3_000_250 is index 3 times 1,000,000 plus offset 250.
        assertEquals(3_000_250L, position.snapshot())
        // Index 4 at offset 0 must snapshot higher, so the packed value orders by index before
        // offset.
        assertTrue(LazyList(LazyListState(4, 0)).snapshot() > position.snapshot())
        assertFalse(position.isScrollInProgress())
    }

    @Test
    fun scrollSnapshotIsThePixelValueAndFollowsTheState() {
        val state = ScrollState(0)
        val position: ScrollPosition = Scroll(state)

        // Moves the state to 120 pixels before reading, so the snapshot must follow the live value
        // rather than the starting 0.
        runBlocking { state.scrollTo(120) }

        assertEquals(120L, position.snapshot())
        assertFalse(position.isScrollInProgress())
        // The state reports a scroll in progress only inside its scroll block, and the wrapper
        // must pass that through.
        runBlocking { state.scroll { assertTrue(position.isScrollInProgress()) } }
    }
}
