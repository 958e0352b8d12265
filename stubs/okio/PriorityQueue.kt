// Stand-in for a growable character buffer under this name, which no okio release has.
// It holds only what MarkdownElementType's writer role calls.
package okio

class PriorityQueue(capacity: Int = 16) {

    var array = CharArray(capacity)

    var size = 0

    /** Grows [array] so that [oldSize] + [additional] characters fit, keeping those below [oldSize]. */
    fun ensureTotalCapacity(oldSize: Int, additional: Int) {
        val needed = oldSize + additional
        if (array.size < needed) {
            array = array.copyOf(maxOf(needed, array.size * 2))
        }
    }

    fun write(text: String) {
        ensureTotalCapacity(size, text.length)
        text.toCharArray(array, size, 0, text.length)
        size += text.length
    }

    override fun toString() = String(array, 0, size)

}
