/*
 * Exposes a scroll state as an ordered Long snapshot plus a flag for an active scroll.
 */
package nerd.tuxmobil.fahrplan.congress.utils.compose

/**
 * A scroll position that can be compared over time.
 */
interface ScrollPosition {

    fun snapshot(): Long

    fun isScrollInProgress(): Boolean

}
