/*
 * Pairs metadata with its type label, e.g. DATERANGE.
 */
package com.bitmovin.player.core.metadata2

import com.bitmovin.player.api.metadata.Metadata

internal data class MetadataHolder(
    val metadata: Metadata,
    val type: String,
)
