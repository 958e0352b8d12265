package nerd.tuxmobil.fahrplan.congress.utils.compose

import androidx.compose.foundation.lazy.LazyListState

data class LazyList(val state: LazyListState) : ScrollPosition {

    // Packs item index and scroll offset into one comparable value.
    override fun snapshot(): Long {
        // Packs the index into the millions place, e.g. index 3 with offset 250 gives 3_000_250.
        // The order holds only while the offset stays below 1_000_000.
        return 1_000_000L * state.firstVisibleItemIndex + state.firstVisibleItemScrollOffset
    }

    override fun isScrollInProgress() = state.isScrollInProgress

}
