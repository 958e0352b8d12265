/*
 * Drives the menu callback role of MarkdownElementType on a ToolbarActionBar whose window callback
 * is a recording Activity, and checks which panel events reach the window. Through the activity's
 * hook, a test can call back into the callback from inside onPanelClosed to probe reentry.
 */
package org.intellij.markdown

import android.app.Activity
import android.view.Menu
import android.widget.Toolbar
import androidx.appcompat.app.ToolbarActionBar
import androidx.appcompat.view.menu.MenuBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuCallbackTest {

    /** The window callback that the host hands in; it records the calls. */
    class RecordingActivity : Activity() {
        val calls = mutableListOf<Pair<String, Menu>>()
        /**
         * Runs at the end of onPanelClosed, so a test can make the window re-enter the callback
         * mid-close.
         */
        var onClosed = {}

        override fun onPanelClosed(featureId: Int, menu: Menu) {
            calls += "closed $featureId" to menu
            onClosed()
        }

        override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
            calls += "opened $featureId" to menu
            return false
        }
    }

    private val activity = Robolectric.buildActivity(RecordingActivity::class.java).setup().get()
    private val callback = MarkdownElementType(0, ToolbarActionBar(Toolbar(activity), activity))
    private val menu = MenuBuilder(activity)

    @Test
    fun closeTellsTheWindowOnceAndIgnoresReentry() {
        activity.onClosed = { callback.onCloseMenu(menu, true) }

        callback.onCloseMenu(menu, true)
        // Only one close reached the window even though onPanelClosed re-entered onCloseMenu, so
        // the nested call was dropped; 108 is the feature id the callback is expected to pass.
        assertEquals(listOf("closed 108" to menu), activity.calls)
        callback.onCloseMenu(menu, false)
        // After the first close has finished, a new close reaches the window again, and its own
        // re-entry is dropped once more, giving exactly two entries.
        assertEquals(2, activity.calls.size)
    }

    @Test
    fun openSubMenuTellsTheWindow() {
        assertTrue(callback.onOpenSubMenu(menu))
        assertEquals(listOf("opened 108" to menu), activity.calls)
    }
}
