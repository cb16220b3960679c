/*
 * This is the serializable shape MetadataSerializer writes for a Metadata: its entries in order
 * and its start time. Its serial name comes from the annotation, not the class path.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.MetadataSurrogate")
internal data class MetadataSurrogate(
    val entries: List<Metadata.Entry>,
    val startTime: Double,
)
