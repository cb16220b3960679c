/*
 * Holds the associated language stored in a media Format's custom data.
 */
package com.bitmovin.player.core.customdata

internal data class BitmovinCustomFormatData(val associatedLanguage: String?)
