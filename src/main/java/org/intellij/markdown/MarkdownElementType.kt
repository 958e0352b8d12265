/*
 * A single open class whose behaviour is picked by the runtime type of name, with classId and
 * isToken as mutable flags. Depending on what name holds, it finds text direction from the first
 * strongly directional character, appends characters, numbers and quoted, escaped strings to a
 * char buffer, passes leftover nested scroll and fling deltas to a ScrollingLogic, relays action
 * bar menu close and open events, or applies system insets to a bottom sheet's padding and
 * margins. Each method casts name to the type it needs, so calling one on an instance built for
 * another type throws ClassCastException.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package org.intellij.markdown

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

import androidx.appcompat.app.ToolbarActionBar
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import androidx.core.text.TextDirectionHeuristicsCompat.FirstStrong
import androidx.core.view.WindowInsetsCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.internal.ViewUtils
import com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener
import com.google.android.material.internal.ViewUtils.RelativePadding

import kotlinx.serialization.json.internal.ESCAPE_MARKERS
import kotlinx.serialization.json.internal.ESCAPE_STRINGS

import okio.PriorityQueue

/**
 * Shared implementation whose behaviour depends on [classId] and the type of [name].
 */
open class MarkdownElementType(
    @JvmField var classId: Int,
    @JvmField val name: Any?,
    @JvmField var isToken: Boolean,
) :
    MenuPresenter.Callback,
    NestedScrollConnection,
    OnApplyWindowInsetsListener {

    constructor(classId: Int, name: Any?) : this(classId, name, false)

    /**
     * classId 0 is the only case that toString renders as a prefixed name.
     */
    constructor(name: String) : this(0, name, false)

    /**
     * Buffer instances start with classId 6 and isToken set to true.
     */
    constructor(name: PriorityQueue) : this(6, name, true)

    constructor(strong: FirstStrong, isToken: Boolean) : this(3, strong, isToken)

    /**
     * isToken doubles as the fallback direction when name is null or no strong character is found.
     */
    fun defaultIsRtl(): Boolean {
        return isToken
    }

    fun isRtl(string: CharSequence?, count: Int): Boolean {
        // count must lie between 0 and the string's length; for example, length 3 with count 4
        // throws.
        if (string == null || count < 0 || string.length - count < 0) throw IllegalArgumentException()
        if ((name as FirstStrong?) == null) {
            return defaultIsRtl()
        }
        // 0 = right to left, 1 = left to right, 2 = unknown
        var state = 2
        var index = 0
        // Only the first count characters are scanned, and the scan stops at the first strong one.
        // For "1a", '1' leaves state at 2 and 'a' sets it to 1, so the result is false.
        while (index < count && state == 2) {
            state = when (Character.getDirectionality(string[index])) {
                Character.DIRECTIONALITY_LEFT_TO_RIGHT,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> 1
                Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> 0
                else -> 2
            }
            index++
        }
        return when (state) {
            0 -> true
            1 -> false
            else -> defaultIsRtl()
        }
    }

    /**
     * Clearing isToken turns off scroll and fling forwarding and the gesture-inset update, and
     * changes the direction fallback.
     */
    fun nextItem() {
        isToken = false
    }

    fun space() {
    }

    fun unIndent() {
    }

    /**
     * Capacity is reserved before the write, and size advances by one after the character is
     * stored.
     */
    fun print(c: Char) {
        val writer = name as PriorityQueue
        writer.ensureTotalCapacity(writer.size, 1)
        writer.array[writer.size++] = c
    }

    fun print(string: String) {
        (name as PriorityQueue).write(string)
    }

    fun print(byte: Byte) {
        (name as PriorityQueue).write(byte.toString())
    }

    fun print(short: Short) {
        (name as PriorityQueue).write(short.toString())
    }

    fun print(int: Int) {
        (name as PriorityQueue).write(int.toString())
    }

    fun print(long: Long) {
        (name as PriorityQueue).write(long.toString())
    }

    /**
     * The fast path copies the whole value after the opening quote and then scans the copy. For
     * "ab" written at size 0, quotes land at positions 0 and 3 and size becomes 4.
     */
    fun printQuoted(value: String) {
        val writer = name as PriorityQueue
        writer.ensureTotalCapacity(writer.size, value.length + 2)
        val array = writer.array
        val size = writer.size
        val start = size + 1
        array[size] = '"'
        val length = value.length
        value.toCharArray(array, start, 0, length)
        val end = start + length
        for (index in start until end) {
            val char = array[index].code
            if (char < ESCAPE_MARKERS.size && ESCAPE_MARKERS[char] != 0.toByte()) {
                // Slow path: copy again from the first character that needs escaping.
                var position = index
                // index - start maps the buffer position back to a string index, so characters
                // before it stay as already copied and are not written again.
                for (i in index - start until value.length) {
                    writer.ensureTotalCapacity(position, 2)
                    val current = value[i]
                    // Characters whose code is at or above the table size are always copied
                    // unchanged.
                    if (current.code < ESCAPE_MARKERS.size) {
                        val marker = ESCAPE_MARKERS[current.code]
                        if (marker == 0.toByte()) {
                            writer.array[position++] = current
                        } else if (marker == 1.toByte()) {
                            val escape = ESCAPE_STRINGS[current.code]!!
                            writer.ensureTotalCapacity(position, escape.length)
                            escape.toCharArray(writer.array, position, 0, escape.length)
                            position += escape.length
                            writer.size = position
                        } else {
                            writer.array[position] = '\\'
                            writer.array[position + 1] = marker.toInt().toChar()
                            position += 2
                            writer.size = position
                        }
                    } else {
                        writer.array[position++] = current
                    }
                }
                // The closing quote goes right after the last escaped character, and size is set
                // past it before returning.
                writer.ensureTotalCapacity(position, 1)
                writer.array[position] = '"'
                writer.size = position + 1
                return
            }
        }
        array[end] = '"'
        writer.size = end + 1
    }

    /**
     * "Markdown:" + name as String parses as a cast of name alone, so a non-String name with
     * classId 0 throws.
     */
    override fun toString(): String {
        return when (classId) {
            0 -> "Markdown:" + name as String
            else -> super.toString()
        }
    }

    /**
     * Nothing is consumed before the child, so the child always flings first.
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        return Velocity.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // The result is available minus what doFlingAnimation returns. If a fling is already
        // running, the whole of available is returned unchanged.
        return if (isToken) {
            val scrollingLogic = name as ScrollingLogic
            val consumedByFling = if (scrollingLogic.isFlinging) {
                Velocity.Zero
            } else {
                scrollingLogic.doFlingAnimation(available)
            }
            available - consumedByFling
        } else {
            Velocity.Zero
        }
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return Offset.Zero
    }

    /**
     * isToken acts as a reentrancy guard: it is true while popups are dismissed and the panel is
     * closed, so a nested close call returns at once.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        val actionBar = name as ToolbarActionBar
        if (isToken) return
        isToken = true
        actionBar.mDecorToolbar.dismissPopupMenus()
        // 108: AppCompat's support action bar feature id
        actionBar.mWindowCallback.onPanelClosed(108, menu)
        isToken = false
    }

    /**
     * Leftover delta is turned into a float along the axis and reversed if needed both before and
     * after dispatchRawDelta. Forwarding is skipped while the state is already scrolling.
     */
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (isToken) {
            val scrollingLogic = name as ScrollingLogic
            if (!scrollingLogic.scrollableState.isScrollInProgress) {
                return scrollingLogic.toOffset(
                    scrollingLogic.reverseIfNeeded(
                        scrollingLogic.scrollableState.dispatchRawDelta(scrollingLogic.reverseIfNeeded(scrollingLogic.toFloat(available))),
                    ),
                )
            }
        }
        return Offset.Zero
    }

    /**
     * Returning true reports the submenu as handled after the window callback is told about it.
     */
    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        (name as ToolbarActionBar).mWindowCallback.onMenuOpened(108, subMenu)
        return true
    }

    /**
     * System bar insets feed padding and margins, and the mandatory gesture insets feed
     * gestureInsetBottom.
     */
    override fun onApplyWindowInsets(
        v: View,
        windowInsets: WindowInsetsCompat,
        initialPadding: RelativePadding,
    ): WindowInsetsCompat {
        val insets = windowInsets.mImpl.getInsets(WindowInsets.Type.systemBars())
        val gestureInsets = windowInsets.mImpl.getInsets(WindowInsets.Type.mandatorySystemGestures())
        val behavior = name as BottomSheetBehavior<*>
        val right = insets.right
        val left = insets.left
        // The top inset is always recorded, even when no top margin is applied.
        behavior.insetTop = insets.top
        val isRtl = ViewUtils.isLayoutRtl(v)
        var bottomPadding = v.paddingBottom
        var leftPadding = v.paddingLeft
        var rightPadding = v.paddingRight
        val paddingBottomSystemWindowInsets = behavior.paddingBottomSystemWindowInsets
        if (paddingBottomSystemWindowInsets) {
            val insetBottom = windowInsets.systemWindowInsetBottom
            behavior.insetBottom = insetBottom
            bottomPadding = insetBottom + initialPadding.bottom
        }
        if (behavior.paddingLeftSystemWindowInsets) {
            // In RTL the left edge uses the end padding. With start 16, end 8 and a left inset of
            // 24, leftPadding becomes 32.
            leftPadding = (if (isRtl) initialPadding.end else initialPadding.start) + left
        }
        if (behavior.paddingRightSystemWindowInsets) {
            rightPadding = (if (isRtl) initialPadding.start else initialPadding.end) + right
        }
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        var changed = false
        if (behavior.marginLeftSystemWindowInsets && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left
            changed = true
        }
        if (behavior.marginRightSystemWindowInsets && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right
            changed = true
        }
        if (behavior.marginTopSystemWindowInsets && layoutParams.topMargin != insets.top) {
            layoutParams.topMargin = insets.top
            changed = true
        }
        // Layout params are reassigned only when a margin really changed, because assigning them
        // requests a new layout.
        if (changed) v.layoutParams = layoutParams
        v.setPadding(leftPadding, v.paddingTop, rightPadding, bottomPadding)
        if (isToken) {
            behavior.gestureInsetBottom = gestureInsets.bottom
        }
        // The peek height is recomputed only when the bottom inset or the gesture inset may have
        // changed.
        if (!paddingBottomSystemWindowInsets && !isToken) return windowInsets
        behavior.updatePeekHeight()
        return windowInsets
    }
}
