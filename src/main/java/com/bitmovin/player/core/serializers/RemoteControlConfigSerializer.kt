/*
 * Writes a RemoteControlConfig as a flat structure of string elements: an optional
 * "receiverStylesheetUrl", then one element per customReceiverConfig entry, named by its key.
 * Because the element names depend on the value, serialize builds a fresh descriptor on each call
 * through buildDescriptor and encodes the elements against it. The structure itself is opened with
 * the surrogate's fixed descriptor.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.casting.RemoteControlConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

internal object RemoteControlConfigSerializer : KSerializer<RemoteControlConfig> {
    override val descriptor: SerialDescriptor = RemoteControlConfigSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: RemoteControlConfig) {
        // The URL is dropped when the custom map already has a "receiverStylesheetUrl" key, so the
        // custom value is written and the name appears only once.
        val shouldIncludeStylesheet = value.receiverStylesheetUrl != null
            && !value.customReceiverConfig.containsKey("receiverStylesheetUrl")
        // The element layout depends on the value: the stylesheet URL first (if written), then every custom key.
        val elementsDescriptor = buildClassSerialDescriptor("RemoteControlConfigSerializer") {
            buildDescriptor(shouldIncludeStylesheet, value, this)
        }
        encoder.encodeStructure(descriptor) {
            if (shouldIncludeStylesheet) {
                val index = 0
                // The value is written as its toString() text.
                val element = value.receiverStylesheetUrl.toString()
                encodeStringElement(elementsDescriptor, index, element)
            }
            value.customReceiverConfig.keys.forEachIndexed { index, key ->
                val element = value.customReceiverConfig[key].toString()
                // Example: with the stylesheet written and keys [a, b], the indices are 1 and 2.
                // This matches buildDescriptor, which walks the same keys of the same map in the
                // same order.
                val elementIndex = index + if (shouldIncludeStylesheet) 1 else 0
                encodeStringElement(elementsDescriptor, elementIndex, element)
            }
        }
    }

    override fun deserialize(decoder: Decoder): Nothing =
        throw NotImplementedError("Deserializing RemoteControlConfig not implemented")

    private fun buildDescriptor(
        includeStylesheet: Boolean,
        config: RemoteControlConfig,
        builder: ClassSerialDescriptorBuilder
    ) {
        if (includeStylesheet) {
            builder.element("receiverStylesheetUrl", String.serializer().descriptor, emptyList(), false)
        }
        // Every custom value is declared as a required string, whatever the map holds, because
        // serialize writes each value through toString().
        for (key in config.customReceiverConfig.keys) {
            builder.element(key, String.serializer().descriptor, emptyList(), false)
        }
    }
}
