/*
 * Pairs a three-element data class with a hand-written GeneratedSerializer. The nested
 * serializer's serialize delegates to the companion's write, which emits client, offset and tag at
 * indices 0 to 2. deserialize reads those indices in any order, marks each one in a bit mask and
 * builds the object only once all three are present. The companion's lazily created serializers
 * array supplies the AdSourceType and list serializers to write, deserialize and childSerializers
 * alike, so all three must agree on which slot holds which serializer.
 */
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Internal data class whose three elements are all required. tag may be an empty list, because only
 * its presence is checked.
 */
internal data class MultiSourceAdItemSurrogate(
    val client: AdSourceType,
    val offset: String,
    val tag: List<AdItemPropertyUrl>
) {
    /**
     * As a GeneratedSerializer it provides childSerializers and typeParametersSerializers, which
     * the descriptor below draws on through this.
     */
    object MultiSourceAdItemSurrogateSerializer : GeneratedSerializer<MultiSourceAdItemSurrogate> {
        /**
         * The element order fixes the indices 0 to 2 that write, deserialize, childSerializers and
         * the companion array all use.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.MultiSourceAdItemSurrogate", this, 3).apply {
                addElement("client", false)
                addElement("offset", false)
                addElement("tag", false)
            }

        override fun serialize(encoder: Encoder, value: MultiSourceAdItemSurrogate): Unit =
            encoder.encodeStructure(descriptor) {
                MultiSourceAdItemSurrogate.write(value, this, descriptor)
            }

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): MultiSourceAdItemSurrogate {
            // This is the same array that write uses, so the client and tag serializers match on
            // both paths.
            val serializers = MultiSourceAdItemSurrogate.getSerializers()
            var seen0 = 0
            var component1: AdSourceType? = null
            var component2: String? = null
            var component3: List<AdItemPropertyUrl>? = null
            decoder.decodeStructure(descriptor) {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE ->
                            break
                        0 -> {
                            // Slot 0 of the array holds AdSourceType.serializer(). The cast is
                            // unchecked because the array is typed KSerializer<*>.
                            component1 = decodeSerializableElement(
                                descriptor, 0, serializers[0]!!.value as KSerializer<AdSourceType>, component1
                            )
                            seen0 = seen0 or 0x1
                        }
                        1 -> {
                            component2 = decodeStringElement(descriptor, 1)
                            seen0 = seen0 or 0x2
                        }
                        2 -> {
                            // ListSerializer reads the whole tag list in one call, applying
                            // AdItemPropertyUrl's serializer to each item.
                            component3 = decodeSerializableElement(
                                descriptor, 2, serializers[2]!!.value as KSerializer<List<AdItemPropertyUrl>>, component3
                            )
                            seen0 = seen0 or 0x4
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Every element is required
            if (7 != (seen0 and 7)) {
                // Example: input with client and offset but no tag leaves seen0 at 0x3, so this
                // throws, naming tag.
                throwMissingFieldException(seen0, 7, descriptor)
            }
            // All three non-null assertions rest on the mask check above.
            return MultiSourceAdItemSurrogate(component1!!, component2!!, component3!!)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

        /**
         * The order must match the descriptor. Slot 1 has no entry in the array because offset
         * uses the built-in String serializer.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val serializers = MultiSourceAdItemSurrogate.getSerializers()
            return arrayOf(
                serializers[0]!!.value,
                String.serializer(),
                serializers[2]!!.value
            )
        }
    }

    companion object {
        // Element serializers by descriptor index; null where a built-in serializer is used
        private val serializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { AdSourceType.serializer() },
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(AdItemPropertyUrl.serializer()) }
        )

        /**
         * Returns the nested serializer object.
         */
        fun serializer(): KSerializer<MultiSourceAdItemSurrogate> = MultiSourceAdItemSurrogateSerializer

        @Suppress("UNCHECKED_CAST")
        fun write(self: MultiSourceAdItemSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Writes the three elements in index order. The caller must already have opened a
            // structure for serialDesc, as serialize does.
            output.encodeSerializableElement(serialDesc, 0, serializers[0]!!.value as KSerializer<AdSourceType>, self.client)
            output.encodeStringElement(serialDesc, 1, self.offset)
            output.encodeSerializableElement(
                serialDesc, 2, serializers[2]!!.value as KSerializer<List<AdItemPropertyUrl>>, self.tag
            )
        }

        /**
         * Lets the nested serializer reach the private array.
         */
        fun getSerializers(): Array<Lazy<KSerializer<*>>?> =
            serializers
    }
}
