/*
 * Exercises three roles of MarkdownElementType, each picked by its constructor: an element type
 * named by a string, a first-strong text direction check, and a JSON-style writer that fills the
 * growable PriorityQueue buffer.
 */
package org.intellij.markdown

import androidx.core.text.TextDirectionHeuristicsCompat.FirstStrong
import okio.PriorityQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkdownElementTypeTest {

    @Test
    fun stringNameGivesMarkdownPrefix() {
        assertEquals("Markdown:HEADER", MarkdownElementType("HEADER").toString())
    }

    @Test
    fun firstStrongCharacterDecidesDirection() {
        val ltrDefault = MarkdownElementType(FirstStrong(), false)
        val rtlDefault = MarkdownElementType(FirstStrong(), true)

        assertTrue(ltrDefault.isRtl("\u05e9\u05dc\u05d5\u05dd", 4))
        assertTrue(ltrDefault.isRtl("1\u0645", 2))
        // In "1a" a count of 2 reaches the strong "a" and gives LTR, while a count of 1 sees only
        // the neutral digit, so the RTL default stands.
        assertFalse(rtlDefault.isRtl("1a", 2))
        assertTrue(rtlDefault.isRtl("1a", 1))
        // Built without a FirstStrong heuristic, the type is expected to give LTR even for the
        // character that counted as RTL above.
        assertFalse(MarkdownElementType(3, null).isRtl("\u05e9", 1))
    }

    @Test
    fun countOutsideTheTextThrows() {
        val type = MarkdownElementType(FirstStrong(), false)

        // The count must lie from 0 to the text length, so -1 and 3 both fail for a two-character
        // string.
        assertThrows(IllegalArgumentException::class.java) { type.isRtl("ab", -1) }
        assertThrows(IllegalArgumentException::class.java) { type.isRtl("ab", 3) }
    }

    @Test
    fun writerPrintsPlainJsonAndGrows() {
        // Capacity 2 is far below the output length, so these writes must grow the buffer.
        val buffer = PriorityQueue(2)
        val writer = MarkdownElementType(buffer)

        writer.print('[')
        writer.printQuoted("plain text")
        writer.print(",")
        writer.print(1.toByte())
        writer.print(',')
        writer.print(2.toShort())
        writer.print(',')
        writer.print(-3)
        writer.print(',')
        writer.print(40_000_000_000L)
        writer.print(']')

        assertEquals("[\"plain text\",1,2,-3,40000000000]", buffer.toString())
    }

    @Test
    fun writerEscapesQuotesBackslashesAndControlCharacters() {
        val buffer = PriorityQueue(2)
        val writer = MarkdownElementType(buffer)

        writer.printQuoted("say \"hi\"\\\n\u0001!")

        assertEquals("\"say \\\"hi\\\"\\\\\\n\\u0001!\"", buffer.toString())
    }
}
