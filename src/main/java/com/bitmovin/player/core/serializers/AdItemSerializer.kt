/*
 * Converts an AdItem into one of two surrogate shapes and encodes that instead: an item with
 * exactly one source becomes a single-source surrogate holding its tag directly, and any other
 * count becomes a multi-source surrogate holding a list of tag wrappers. Only encoding is
 * supported.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AdItemSerializer : KSerializer<AdItem> {
    /**
     * The descriptor always describes the single-source surrogate, even when the multi-source
     * shape is what gets written.
     */
    override val descriptor: SerialDescriptor = SingleSourceAdItemSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AdItem) {
        // Zero sources also take the else branch, giving a multi-source surrogate with an empty
        // list, while three sources give a list of three wrappers.
        return if (value.sources.count() == 1) {
            // The source type is set to Ima in both branches, whatever the item holds.
            val adItem = SingleSourceAdItemSurrogate(
                adSourceType = AdSourceType.Ima,
                position = value.position,
                adTagUrl = value.sources.first().tag
            )
            encoder.encodeSerializableValue(
                SingleSourceAdItemSurrogate.serializer(),
                adItem
            )
        } else {
            val adItem = MultiSourceAdItemSurrogate(
                adSourceType = AdSourceType.Ima,
                position = value.position,
                adSources = value.sources.map { AdItemPropertyUrl(adTagUrl = it.tag) }
            )
            encoder.encodeSerializableValue(
                MultiSourceAdItemSurrogate.serializer(),
                adItem
            )
        }
    }

    /**
     * Returning Nothing means every decode attempt ends in this exception.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw UnsupportedOperationException("Deserialization of AdItem not implemented")
    }
}
