/*
 * Defines a serializable holder of four values, owner, privateData bytes, id and type, together
 * with a hand-written nested Serializer implementing GeneratedSerializer. serialize opens a
 * structure and delegates to the companion's write, which emits the four elements by index.
 * deserialize reads elements in any order, marks each one in a bit mask and requires all four
 * before it constructs the object. privateData is a ByteArray, so equals, hashCode and toString
 * are written by hand to work on the array's contents rather than its identity.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = PrivFrameSurrogate.Serializer::class)
internal class PrivFrameSurrogate(
    val owner: String,
    val privateData: ByteArray,
    val id: String,
    val type: String
) {
    companion object {
        fun serializer(): KSerializer<PrivFrameSurrogate> = PrivFrameSurrogate.Serializer

        /**
         * Writes indexes 0 to 3 in descriptor order. serialDesc must be the descriptor of the open
         * structure, because the indexes are resolved against it.
         */
        fun write(self: PrivFrameSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.owner)
            output.encodeSerializableElement(serialDesc, 1, ByteArraySerializer(), self.privateData)
            output.encodeStringElement(serialDesc, 2, self.id)
            output.encodeStringElement(serialDesc, 3, self.type)
        }
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    internal object Serializer : GeneratedSerializer<PrivFrameSurrogate> {
        override val descriptor: SerialDescriptor get() = Descriptor

        /**
         * The serial name is a fixed literal rather than derived from the class, so moving or
         * renaming the class does not change the encoded type name. Element order sets the indexes
         * used by write, deserialize and childSerializers.
         */
        private val Descriptor : SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.json.serializers.PrivFrameSurrogate") { element<String>("owner")
            element("privateData", ByteArraySerializer().descriptor)
            element<String>("id")
            element<String>("type")
        }

        override fun serialize(encoder: Encoder, value: PrivFrameSurrogate) {
            encoder.encodeStructure(descriptor) {
                write(value, this, descriptor)
            }
        }

        override fun deserialize(decoder: Decoder): PrivFrameSurrogate {
            // seen0 holds one bit per element: 0x1 owner, 0x2 privateData, 0x4 id, 0x8 type.
            var seen0 = 0
            var owner: String? = null
            var privateData: ByteArray? = null
            var id: String? = null
            var type: String? = null

            decoder.decodeStructure(descriptor) {
                while(true) {
                    val index = decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            owner = decodeStringElement(descriptor, 0)
                            seen0 = seen0 or 0x1
                        }
                        1 -> {
                            privateData = decodeSerializableElement(descriptor, 1, ByteArraySerializer(), privateData)
                            seen0 = seen0 or 0x2
                        }
                        2 -> {
                            id = decodeStringElement(descriptor, 2)
                            seen0 = seen0 or 0x4
                        }
                        3 -> {
                            type = decodeStringElement(descriptor, 3)
                            seen0 = seen0 or 0x8
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // All four fields are required
            if (seen0 and 0xf != 0xf) throwMissingFieldException(seen0, 0xf, descriptor)

            // The non-null assertions cannot fail here, because throwMissingFieldException returns
            // Nothing, so execution reaches this line only if all bits of 0xf are set. Example:
            // input lacking type leaves seen0 at 0x7, and 0x7 masked with 0xf is 0x7, so decoding
            // stops before this line.
            return PrivFrameSurrogate(owner!!, privateData!!, id!!, type!!)
        }

        /**
         * Child serializers listed in element index order, matching the descriptor.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(String.serializer(), ByteArraySerializer(), String.serializer(), String.serializer())

        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    }

    /**
     * privateData is compared by content. Default array equality compares references, so two
     * frames with equal bytes would otherwise differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivFrameSurrogate) return false
        val surrogate = other
        if (this.owner != surrogate.owner) return false
        if (!this.privateData.contentEquals(surrogate.privateData)) return false
        if (this.id != surrogate.id) return false
        if (this.type != surrogate.type) return false

        return true
    }

    /**
     * Folds each field into the hash with the usual 31 multiplier. privateData is hashed by
     * content, so the hash agrees with equals.
     */
    override fun hashCode(): Int {
        var result = owner.hashCode()
        result = 31 * result + privateData.contentHashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * contentToString prints the byte values instead of the array's type and identity hash.
     */
    override fun toString(): String =
        "PrivFrameSurrogate(owner=" + this.owner + ", privateData=" + this.privateData.contentToString() + ", id=" + this.id + ", type=" + this.type + ")"
}
