/*
 * Converts a PlayerEvent.LicenseValidated to and from a structure with one required element, data.
 * Neither direction knows how to encode LicenseData itself. Both pass a ContextualSerializer,
 * which looks up the LicenseData serializer in the encoder's or decoder's serializers module at
 * runtime. Deserialize checks that data was seen before building the event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.LicenseData
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The serializer for the [PlayerEvent.LicenseValidated] class.
 * The [LicenseData] serializer is resolved contextually.
 */
internal object LicenseValidatedSerializer : KSerializer<PlayerEvent.LicenseValidated> {
    /**
     * The single element, data, sits at index 0 and is not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.LicenseValidated",
        null,
        1,
    ).apply { addElement("data") }

    override fun deserialize(decoder: Decoder): PlayerEvent.LicenseValidated {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var seenElements = 0
        var data: LicenseData? = null
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // With no fallback serializer given, the contextual lookup fails if the module
                    // has no LicenseData serializer registered.
                    data = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        index,
                        ContextualSerializer(LicenseData::class, null, emptyArray()),
                        data,
                    )
                    // With only one element, plain assignment is enough instead of OR-ing bits.
                    seenElements = 1
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // For example, an empty structure leaves seenElements at 0 and fails here.
        if (seenElements != 1) {
            throwMissingFieldException(seenElements, 1, descriptor)
        }
        // Data is non-null once the check passes, because a non-nullable element was decoded into
        // it.
        return PlayerEvent.LicenseValidated(data!!)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.LicenseValidated) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Encoding uses the same contextual lookup, so the module must register LicenseData for
        // serialization too.
        compositeEncoder.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(LicenseData::class, null, emptyArray()),
            value.data,
        )
        compositeEncoder.endStructure(descriptor)
    }
}
