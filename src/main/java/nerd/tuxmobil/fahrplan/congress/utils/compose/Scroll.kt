/*
 * Exposes a ScrollState's pixel position as the snapshot value and forwards its scroll-in-progress
 * flag.
 */
package nerd.tuxmobil.fahrplan.congress.utils.compose

import androidx.compose.foundation.ScrollState

data class Scroll(val state: ScrollState) : ScrollPosition {

    override fun snapshot(): Long = state.value.toLong()

    override fun isScrollInProgress() = state.isScrollInProgress
}
