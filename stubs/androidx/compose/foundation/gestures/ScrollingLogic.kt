// Stand-in for Compose's internal ScrollingLogic, with only the members that
// MarkdownElementType's nested scroll connection calls. It shadows the served class of this name:
// the module's own classes compile first and stand first on the class path.
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity

class ScrollingLogic(
    val scrollableState: ScrollableState,
    private val orientation: Orientation,
    private val reverseDirection: Boolean,
    private val flingBehavior: FlingBehavior,
) {

    /** True while [doFlingAnimation] runs. */
    var isFlinging = false
        private set

    fun toOffset(value: Float): Offset =
        if (orientation == Orientation.Horizontal) Offset(value, 0f) else Offset(0f, value)

    fun toFloat(offset: Offset): Float =
        if (orientation == Orientation.Horizontal) offset.x else offset.y

    fun reverseIfNeeded(value: Float): Float = if (reverseDirection) -value else value

    private fun toVelocity(value: Float): Velocity =
        if (orientation == Orientation.Horizontal) Velocity(value, 0f) else Velocity(0f, value)

    private fun toFloat(velocity: Velocity): Float =
        if (orientation == Orientation.Horizontal) velocity.x else velocity.y

    /** Flings on the axis with [available] and returns the velocity that the fling used. */
    suspend fun doFlingAnimation(available: Velocity): Velocity {
        isFlinging = true
        try {
            val initial = reverseIfNeeded(toFloat(available))
            var left = initial
            scrollableState.scroll {
                left = with(flingBehavior) { performFling(initial) }
            }
            // Compose's ScrollingLogic returns the velocity the fling left; this returns what it
            // used, so 800 in with 200 left gives 600.
            return toVelocity(reverseIfNeeded(initial - left))
        } finally {
            isFlinging = false
        }
    }

}
