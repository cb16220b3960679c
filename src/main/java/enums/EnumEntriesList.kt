/*
 * Builds the ordinal-indexed entries list from a constants array, or from a provider that is
 * invoked right away; the no-argument form only throws.
 */
package enums

/**
 * Not supported without entries; always throws.
 */
inline fun <T : Enum<T>> enumEntries(): EnumEntries<T> {
    throw NotImplementedError()
}

@Suppress("unused")
internal fun <E : Enum<E>> enumEntries(entriesProvider: () -> Array<E>): EnumEntries<E> =
    EnumEntriesList(entriesProvider())

internal fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
