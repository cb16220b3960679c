// The serialization plugin's internal helpers are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * A wire shape with six required elements. Every field must be present when decoding, and none has
 * a default.
 */
internal data class GeobFrameSurrogate(
    val mimeType: String,
    val filename: String,
    val description: String,
    val data: ByteArray,
    val id: String,
    val type: String
) {
    companion object {
        fun serializer(): KSerializer<GeobFrameSurrogate> = Serializer

        /**
         * Element indices 0 to 5 must follow the addElement order in the descriptor. Reordering
         * either side alone mismatches fields.
         */
        fun write(self: GeobFrameSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.mimeType)
            output.encodeStringElement(serialDesc, 1, self.filename)
            output.encodeStringElement(serialDesc, 2, self.description)
            output.encodeSerializableElement(serialDesc, 3, ByteArraySerializer(), self.data)
            output.encodeStringElement(serialDesc, 4, self.id)
            output.encodeStringElement(serialDesc, 5, self.type)
        }
    }

    /**
     * The serial name in the descriptor below identifies this shape, not the Kotlin package.
     * Changing that string changes the descriptor's identity.
     */
    object Serializer : GeneratedSerializer<GeobFrameSurrogate> {
        override val descriptor: SerialDescriptor  = PluginGeneratedSerialDescriptor(
            serialName = "com.bitmovin.player.json.serializers.GeobFrameSurrogate",
            generatedSerializer = this,
            elementsCount = 6
        ).apply {
            // The false flag marks each element as required. Declaration order fixes the index of
            // each element.
            addElement("mimeType", false)
            addElement("filename", false)
            addElement("description", false)
            addElement("data", false)
            addElement("id", false)
            addElement("type", false)
        }

        override fun serialize(encoder: Encoder, value: GeobFrameSurrogate) {
            val serialDesc = descriptor // the current descriptor
            val output = encoder.beginStructure(serialDesc) // the primary composite encoder
            GeobFrameSurrogate.write(value, output, serialDesc)
            output.endStructure(serialDesc)
        }
        override fun deserialize(decoder: Decoder): GeobFrameSurrogate {
            val serialDesc =
                descriptor // the current descriptor, contains serialization metadata
            var index: Int // a control variable for the decoding loop
            // Bit i is set once element i has been read. All six bits together give 0x3F (63).
            var bitMask0 =
                0 // a bit mask to track which properties have been read
            var local0: String? = null // properties…
            var local1: String? = null
            var local2: String? = null
            var local3: ByteArray? = null
            var local4: String? = null
            var local5: String? = null
            val input = decoder.beginStructure(serialDesc)
            loopMe@
            while (true) {
                index = input.decodeElementIndex(serialDesc)
                // decode this composite in a loop

                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loopMe // input is over

                    // read known properties
                    0 -> {
                        local0 = input.decodeStringElement(serialDesc, 0) // read a property of primitive type
                        bitMask0 = bitMask0 or (1 shl 0) // mark this property read
                    }

                    1 -> {
                        local1 = input.decodeStringElement(serialDesc, 1) // read a property of primitive type
                        bitMask0 = bitMask0 or (1 shl 1) // mark this property read
                    }

                    2 -> {
                        local2 = input.decodeStringElement(serialDesc, 2) // read a property of primitive type
                        bitMask0 = bitMask0 or (1 shl 2) // mark this property read
                    }

                    3 -> {
                        // The current local3 is passed in as the old value, so a repeated data key
                        // hands the decoder the earlier array.
                        local3 = input.decodeSerializableElement(
                            serialDesc,
                            3,
                            ByteArraySerializer(),
                            local3
                        ) // read a serializable property
                        bitMask0 = bitMask0 or (1 shl 3) // mark this property read
                    }

                    4 -> {
                        local4 = input.decodeStringElement(serialDesc, 4) // read a property of primitive type
                        bitMask0 = bitMask0 or (1 shl 4) // mark this property read
                    }

                    5 -> {
                        local5 = input.decodeStringElement(serialDesc, 5) // read a property of primitive type
                        bitMask0 = bitMask0 or (1 shl 5) // mark this property read
                    }

                    else -> throw UnknownFieldException(index) // unknown properties are not supported
                }
            }
            input.endStructure(serialDesc) // let the decoder finish decoding this structure
            // create the resulting object, handle properties…
            return if (bitMask0 != 0X3F) {
                GeobFrameSurrogate(
                    seen0 = bitMask0,
                    mimeType = local0,
                    filename = local1,
                    description = local2,
                    data = local3,
                    id = local4,
                    type = local5,
                    serializationConstructorMarker = null
                )
            } else GeobFrameSurrogate(
                mimeType = local0!!,
                filename = local1!!,
                description = local2!!,
                data = local3!!,
                id = local4!!,
                type = local5!!
            )
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray() // this class has no type parameters
        }

        /**
         * The order must match the element indices: four strings around the byte array at index 3.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            ByteArraySerializer(),
            String.serializer(),
            String.serializer()
        )
    }

    /**
     * Only deserialize calls this constructor. The seen0 argument carries the bit mask of the
     * elements that were read.
     */
    constructor(
        seen0: Int,
        mimeType: String?,
        filename: String?,
        description: String?,
        data: ByteArray?,
        id: String?,
        type: String?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) : this(
        // the missing-field check has to run before the non-null assertions
        mimeType.also {
            // 63 has all six element bits set. The check runs inside the first argument, so a
            // missing field raises MissingFieldException and not a NullPointerException from the
            // !! below.
            if (63 != (seen0 and 63)) {
                throwMissingFieldException(seen0, 63, Serializer.descriptor)
            }
        }!!,
        filename!!,
        description!!,
        data!!,
        id!!,
        type!!
    )
}
