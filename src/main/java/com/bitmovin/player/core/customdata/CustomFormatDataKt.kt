package com.bitmovin.player.core.customdata

import com.bitmovin.media3.common.Format

/**
 * Returns the associated language of the format from its custom data, or null
 * if the custom data is not set or not a [BitmovinCustomFormatData] instance.
 *
 * @return the associated language of the format from its custom data
 */
internal fun Format.getAssociatedLanguageOf(): String? {
    return getFormatData(this)?.associatedLanguage
}

/**
 * Sets the [associatedLanguage] in the custom format data of the format, creating the
 * custom format data if it doesn't exist already.
 *
 * @param associatedLanguage the language which is associated with the format
 */
internal fun Format.setAssociatedLanguage(associatedLanguage: String?) {
    // Throws IllegalStateException if the format already holds custom data of another type.
    updateFormatData(this) {
        resolveFormatData(associatedLanguage, this, it)
    }
}

/**
 * Other customData types yield null here, whereas updating such a format throws.
 */
private fun getFormatData(format: Format): BitmovinCustomFormatData? = format.customData as? BitmovinCustomFormatData

/**
 * Returns a copy of the given [BitmovinCustomFormatData] instance with the [associatedLanguage]
 * or a new instance if there is none.
 *
 * @param associatedLanguage the language which is associated with the format
 * @param formatData the current [BitmovinCustomFormatData] instance of the format
 *
 * @return a copied or newly created [BitmovinCustomFormatData] instance
 */
private fun resolveFormatData(
    associatedLanguage: String?,
    format: Format,
    formatData: BitmovinCustomFormatData?,
): BitmovinCustomFormatData {
    formatData?.let {
        format.getAssociatedLanguageOf()?.let {

        }

        // The fields are read-only, so a changed language needs a copy.
        return it.copy(
            associatedLanguage = associatedLanguage,
        )
    }

    // Creates a new instance of [BitmovinCustomFormatData] if it doesn't exist.
    return BitmovinCustomFormatData(
        associatedLanguage = associatedLanguage,
    )
}

/**
 * Replaces the custom data of the format by the result of the given [update] lambda, which
 * receives the current [BitmovinCustomFormatData] instance or null if the custom data is not set yet.
 *
 * @param update lambda which is used to determine the updated [BitmovinCustomFormatData] instance
 */
private fun updateFormatData(
    format: Format,
    update: (BitmovinCustomFormatData?) -> BitmovinCustomFormatData?
) {
    val customData = format.customData

    // Custom data of another type is never overwritten. The field must be empty or already hold
    // this type.
    if (customData != null && customData !is BitmovinCustomFormatData) {
        throw IllegalStateException("Unexpected data type (${customData.javaClass}) in in custom format data field")
    }

    // Assigned in place, so every holder of this Format sees the change. A null result clears the
    // data.
    format.customData = update(customData as BitmovinCustomFormatData?)
}
