// Stand-in for a growable character buffer under this name, which no okio release has.
// It holds only what MarkdownElementType's writer role calls.
package okio

class PriorityQueue(capacity: Int = 16) {

    /** A CharArray, typed Any as its callers expect; they cast it. */
    var array: Any = CharArray(capacity)

    var size = 0

    /** Grows [array] so that [oldSize] + [additional] characters fit, keeping those below [oldSize]. */
    fun ensureTotalCapacity(oldSize: Int, additional: Int) {
        val chars = array as CharArray
        val needed = oldSize + additional
        if (chars.size < needed) {
            array = chars.copyOf(maxOf(needed, chars.size * 2))
        }
    }

    fun write(text: String) {
        ensureTotalCapacity(size, text.length)
        text.toCharArray(array as CharArray, size, 0, text.length)
        size += text.length
    }

    override fun toString() = String(array as CharArray, 0, size)

}
