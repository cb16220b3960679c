/*
 * Holds one required string, url, together with a serializer that reads and writes it as a
 * one-element structure whose element is named "url". Decoding walks the element indices and
 * records each element it sees as a bit in a mask. It then hands the mask and the value to the
 * internal constructor, which throws a missing-field error unless bit 0 is set. Encoding goes
 * through writeSelf, which writes url at index 0 every time.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
private data class AdItemPropertyUrl(
    private val url: kotlin.String
) {
    // Used by the serializer; each bit of seen0 marks a decoded element.
    internal constructor(
        seen0: Int,
        url: kotlin.String?
    ) : this(
        run {
            // Example: input with no "url" gives seen0 = 0, and 0 and 1 is 0, so the missing-field
            // error names element 0 of the descriptor. With seen0 = 1 the check passes.
            if (1 != (seen0 and 1)) {
                throwMissingFieldException(seen0, 1, Serializer.descriptor)
            }
            // Non-null here because bit 0 is set only after decodeStringElement has returned a
            // string.
            url!!
        }
    )

    companion object {
        fun serializer(): KSerializer<AdItemPropertyUrl> = Serializer

        @JvmStatic
        fun writeSelf(
            self: AdItemPropertyUrl,
            output: kotlinx.serialization.encoding.CompositeEncoder,
            serialDesc: SerialDescriptor
        ) {
            // url is not optional, so it is written unconditionally.
            output.encodeStringElement(serialDesc, 0, self.url)
        }
    }

    internal object Serializer : kotlinx.serialization.internal.GeneratedSerializer<AdItemPropertyUrl> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "com.bitmovin.player.json.serializers.AdItemPropertyUrl"
        ) {
            element("url", String.serializer().descriptor, isOptional = false)
        }

        /**
         * One entry per descriptor element, in the same order as the descriptor.
         */
        override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(
            String.serializer()
        )

        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): AdItemPropertyUrl {
            val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = this.descriptor
            val compositeDecoder: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
            var compoundOr = 0
            var urlField: kotlin.String? = null
            var fieldId = compositeDecoder.decodeElementIndex(descriptor)
            mainFieldDecoder@ while (true) {
                when (fieldId) {
                    kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE -> break
                    0 -> {
                        urlField = compositeDecoder.decodeStringElement(descriptor, 0)
                        // Bit 0 corresponds to element index 0. If "url" is repeated, the last
                        // value wins and the mask stays the same.
                        compoundOr = compoundOr or 1
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(fieldId)
                }
                fieldId = compositeDecoder.decodeElementIndex(descriptor)
            }
            // The structure is closed before the constructor's check runs, so a missing field is
            // reported only after the whole input structure has been read.
            compositeDecoder.endStructure(descriptor)
            return AdItemPropertyUrl(
                compoundOr,
                urlField
            )
        }

        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: AdItemPropertyUrl) {
            val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = Serializer.descriptor
            val compositeEncoder: kotlinx.serialization.encoding.CompositeEncoder = encoder.beginStructure(descriptor)
            AdItemPropertyUrl.writeSelf(
                value,
                compositeEncoder,
                descriptor
            )
            compositeEncoder.endStructure(descriptor)
        }

        override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = emptyArray()
    }
}
