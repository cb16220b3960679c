/*
 * Describes the receiver stylesheet URL as a single optional, nullable string element and carries
 * a serializer for it. RemoteControlConfigSerializer reports this descriptor as its own. Decoding
 * loops over element indices, sets bit 0 of a mask when "receiverStylesheetUrl" is seen, and
 * passes the mask and the value to the internal constructor. Encoding goes through writeSelf,
 * which omits the element when the URL is null. An absent key therefore decodes back to null.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal data class RemoteControlConfigSurrogate(
    private val receiverStylesheetUrl: kotlin.String? = null
) {
    // Used by the serializer; an element that was not decoded falls back to null.
    internal constructor(
        seen0: Int,
        receiverStylesheetUrl: kotlin.String?
    ) : this((1 and seen0).let { if (it == 0) null else receiverStylesheetUrl })

    companion object {
        fun serializer(): KSerializer<RemoteControlConfigSurrogate> = Serializer

        @JvmStatic
        fun writeSelf(self: RemoteControlConfigSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            val receiverStylesheetUrl = self.receiverStylesheetUrl
            // A null URL is left out entirely rather than written as an explicit null. Because the
            // element is optional, decoding tolerates its absence.
            if (receiverStylesheetUrl != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), receiverStylesheetUrl)
            }
        }
    }

    internal object Serializer : kotlinx.serialization.internal.GeneratedSerializer<RemoteControlConfigSurrogate> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "com.bitmovin.player.json.serializers.RemoteControlConfigSurrogate"
        ) {
            // Optional and nullable, matching writeSelf, which may skip the element.
            element("receiverStylesheetUrl", String.serializer().nullable.descriptor, isOptional = true)
        }

        /**
         * Same order as the descriptor's elements: one nullable string.
         */
        override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
            String.serializer().nullable
        )

        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): RemoteControlConfigSurrogate {
            val descriptor: SerialDescriptor = this.descriptor
            val compositeDecoder = decoder.beginStructure(descriptor)
            var compoundOr = 0
            var receiverStylesheetUrlField: kotlin.String? = null
            var fieldId = compositeDecoder.decodeElementIndex(descriptor)
            mainFieldDecoder@ while (true) {
                when (fieldId) {
                    kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE -> break
                    0 -> {
                        // The previous value is handed back so the decoder can merge or replace it
                        // when the key repeats.
                        receiverStylesheetUrlField = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            String.serializer(),
                            receiverStylesheetUrlField
                        )
                        compoundOr = compoundOr or 1
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(fieldId)
                }
                fieldId = compositeDecoder.decodeElementIndex(descriptor)
            }
            // The structure is closed before construction. The seen0 constructor never throws
            // here, since the only element is optional.
            compositeDecoder.endStructure(descriptor)
            // Example: input without the key leaves compoundOr = 0, and the constructor yields
            // null. With the key, compoundOr = 1 and the decoded value is kept, even if it is
            // null.
            return RemoteControlConfigSurrogate(
                compoundOr,
                receiverStylesheetUrlField
            )
        }

        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: RemoteControlConfigSurrogate) {
            val descriptor: SerialDescriptor = Serializer.descriptor
            val compositeEncoder = encoder.beginStructure(descriptor)
            RemoteControlConfigSurrogate.writeSelf(
                value,
                compositeEncoder,
                descriptor
            )
            compositeEncoder.endStructure(descriptor)
        }

        /**
         * The surrogate has no type parameters, so there is nothing to supply.
         */
        override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = emptyArray()
    }
}
