/*
 * Presents an enum's constants array as a read-only list whose lookups use each constant's ordinal
 * as its index.
 */
package enums

import java.io.Serializable

/**
 * Read-only list over the constants of one enum type, indexed by ordinal.
 */
internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<out E>) : AbstractList<E>(),
                                                                                EnumEntries<E>,
                                                                                Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    /**
     * True only when the slot at the element's ordinal holds that same instance; an out-of-range
     * ordinal gives null, so the result is false.
     */
    override fun contains(element: E): Boolean = entries.getOrNull(element.ordinal) === element

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * indexOf checks only the element's own ordinal slot, so its answer also serves as the last
     * index.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)
}
