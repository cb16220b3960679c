/*
 * Converts MediaTrackRole to and from a structure with one required string, schemeIdUri, and two
 * optional nullable strings, value and id. Serialize always writes schemeIdUri. It writes value
 * and id only when they are non-null or when the format asks for defaults. Deserialize starts the
 * optional fields at null, so an omitted element round-trips to the same null. Only schemeIdUri is
 * checked for presence.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.MediaTrackRole
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object MediaTrackRoleSerializer : KSerializer<MediaTrackRole> {
    override fun serialize(encoder: Encoder, value: MediaTrackRole) {
        return encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.schemeIdUri)
            // shouldEncodeElementDefault is true when the format is set to encode defaults;
            // otherwise a null value is skipped, so a role with only schemeIdUri set produces a
            // single key.
            if (shouldEncodeElementDefault(descriptor, 1) || value.value != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.value)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.id != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.id)
            }
        }
    }

    override fun deserialize(decoder: Decoder): MediaTrackRole {
        return decoder.decodeStructure(descriptor) {
            // Bits 1, 2 and 4 mark indices 0, 1 and 2, though only bit 1 is checked afterwards.
            var seen = 0
            var schemeIdUri: String? = null
            var value: String? = null
            var id: String? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }

                    0 -> {
                        schemeIdUri = decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }

                    1 -> {
                        // An explicit null in the input and an absent key both leave value null.
                        value = decodeNullableSerializableElement(descriptor, 1, String.serializer(), value)
                        seen = seen or 2
                    }

                    2 -> {
                        id = decodeNullableSerializableElement(descriptor, 2, String.serializer(), id)
                        seen = seen or 4
                    }

                    else -> throw UnknownFieldException(index)
                }
            }

            // schemeIdUri is required
            if ((seen and 1) != 1) {
                // The mask 1 tests schemeIdUri alone, so a structure missing value or id still
                // decodes.
                throwMissingFieldException(seen, 1, descriptor)
            }
            // requireNotNull cannot fail here: bit 1 is set only after decodeStringElement has
            // assigned a non-null string.
            return@decodeStructure MediaTrackRole(
                schemeIdUri = requireNotNull(schemeIdUri),
                value = value,
                id = id
            )
        }
    }

    /**
     * The descriptor is declared after the methods but is still initialized with the object,
     * before any call; its order of schemeIdUri, value and id defines indices 0, 1 and 2.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.media.MediaTrackRole") {
        element<String>("schemeIdUri")
        element<String>("value", isOptional = true)
        element<String>("id", isOptional = true)
    }
}
