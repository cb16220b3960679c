/*
 * Pairs an ImaAdBreakConfig implementation with a hand-written GeneratedSerializer that maps its
 * six properties to descriptor indices 0 to 5. Writing goes from the nested serializer's serialize
 * into the companion's write, which emits every element in index order. Reading loops over decoder
 * indices, records each one in a bit mask and constructs the surrogate only when all six are
 * present. The companion's serializers array is shared by write, deserialize and childSerializers,
 * and it supplies the AdTag serializers for indices 2 and 5. Those are resolved contextually from
 * the format's serializers module at run time.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.nullable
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
 * Internal data class implementing ImaAdBreakConfig so its six properties can be written and read
 * through ImaAdBreakConfigSurrogateSerializer.
 */
internal data class ImaAdBreakConfigSurrogate(
    override val replaceContentDuration: Double?,
    override val id: String,
    override val fallbackTags: Array<AdTag>,
    override val position: String,
    override val skippableAfter: Double?,
    override val tag: AdTag
) : ImaAdBreakConfig {
    // Printed under the surrogate's serial class name
    override fun toString(): String =
        "DefaultImaAdBreakConfigSurrogate(replaceContentDuration=" + replaceContentDuration + ", id=" + id +
            ", fallbackTags=" + fallbackTags.contentToString() + ", position=" + position +
            ", skippableAfter=" + skippableAfter + ", tag=" + tag + ")"

    /**
     * Declared as a GeneratedSerializer so that it exposes childSerializers and
     * typeParametersSerializers alongside the usual KSerializer methods.
     */
    object ImaAdBreakConfigSurrogateSerializer : GeneratedSerializer<ImaAdBreakConfigSurrogate> {
        /**
         * Passing this lets the descriptor draw element descriptors from childSerializers, so that
         * array must list the elements in the same order as these addElement calls.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.DefaultImaAdBreakConfigSurrogate", this, 6).apply {
                addElement("replaceContentDuration", false)
                addElement("id", false)
                addElement("fallbackTags", false)
                addElement("position", false)
                addElement("skippableAfter", false)
                addElement("tag", false)
            }

        override fun serialize(encoder: Encoder, value: ImaAdBreakConfigSurrogate): Unit =
            encoder.encodeStructure(descriptor) {
                // The encoding order lives only in the companion's write, so adding an element
                // means changing write, deserialize, childSerializers and the descriptor together.
                ImaAdBreakConfigSurrogate.write(value, this, descriptor)
            }

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): ImaAdBreakConfigSurrogate {
            // This is the same lazily built array that write uses, so decoding resolves AdTag the
            // same way encoding does.
            val serializers = ImaAdBreakConfigSurrogate.getSerializers()
            var seen0 = 0
            var component1: Double? = null
            var component2: String? = null
            var component3: Array<AdTag>? = null
            var component4: String? = null
            var component5: Double? = null
            var component6: AdTag? = null
            decoder.decodeStructure(descriptor) {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE ->
                            break
                        0 -> {
                            // The nullable serializer accepts an explicit null and still marks the
                            // element as seen.
                            component1 = decodeNullableSerializableElement(descriptor, 0, Double.serializer(), component1)
                            seen0 = seen0 or 0x1
                        }
                        1 -> {
                            component2 = decodeStringElement(descriptor, 1)
                            seen0 = seen0 or 0x2
                        }
                        2 -> {
                            // The cast is unchecked because the array is typed KSerializer<*>.
                            // Each AdTag inside the array is resolved through the contextual
                            // serializer.
                            component3 = decodeSerializableElement(
                                descriptor, 2, serializers[2]!!.value as KSerializer<Array<AdTag>>, component3
                            )
                            seen0 = seen0 or 0x4
                        }
                        3 -> {
                            component4 = decodeStringElement(descriptor, 3)
                            seen0 = seen0 or 0x8
                        }
                        4 -> {
                            component5 = decodeNullableSerializableElement(descriptor, 4, Double.serializer(), component5)
                            seen0 = seen0 or 0x10
                        }
                        5 -> {
                            // If the format's serializers module has no contextual AdTag
                            // serializer, this throws, because the contextual serializer here has
                            // no fallback.
                            component6 = decodeSerializableElement(
                                descriptor, 5, serializers[5]!!.value as KSerializer<AdTag>, component6
                            )
                            seen0 = seen0 or 0x20
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Every element is required
            if (0x3f != (seen0 and 0x3f)) {
                // Example: input lacking tag gives seen0 0x1f rather than 0x3f, so this throws,
                // naming tag.
                throwMissingFieldException(seen0, 0x3f, descriptor)
            }
            // The non-null assertions rely on the mask check above; the two Double elements may
            // legitimately be null.
            return ImaAdBreakConfigSurrogate(component1, component2!!, component3!!, component4!!, component5, component6!!)
        }

        /**
         * The surrogate has no type parameters, so there are no type-parameter serializers.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

        /**
         * The order must mirror the descriptor's elements, with nullable wrappers on the two
         * Double elements to match their nullable properties.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val serializers = ImaAdBreakConfigSurrogate.getSerializers()
            return arrayOf(
                Double.serializer().nullable,
                String.serializer(),
                serializers[2]!!.value,
                String.serializer(),
                Double.serializer().nullable,
                serializers[5]!!.value
            )
        }
    }

    /**
     * Holds the element serializers shared by write, deserialize and childSerializers. With
     * PUBLICATION laziness, racing threads may build a serializer more than once, but only one
     * instance is stored and returned.
     */
    companion object {
        // Element serializers by descriptor index; null where a built-in serializer is used
        private val serializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                // Passing AdTag::class lets ArraySerializer create a typed Array<AdTag> when
                // decoding.
                ArraySerializer(AdTag::class, ContextualSerializer(AdTag::class, null, emptyArray()))
            },
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ContextualSerializer(AdTag::class, null, emptyArray()) }
        )

        /**
         * Returns the nested serializer object, which is the entry point for encoding or decoding
         * this surrogate.
         */
        fun serializer(): KSerializer<ImaAdBreakConfigSurrogate> = ImaAdBreakConfigSurrogateSerializer

        /**
         * Emits all six elements in index order. The caller must already have opened a structure
         * for serialDesc, as serialize does through encodeStructure.
         */
        @Suppress("UNCHECKED_CAST")
        fun write(self: ImaAdBreakConfigSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeNullableSerializableElement(serialDesc, 0, Double.serializer(), self.replaceContentDuration)
            output.encodeStringElement(serialDesc, 1, self.id)
            output.encodeSerializableElement(
                serialDesc, 2, serializers[2]!!.value as KSerializer<Array<AdTag>>, self.fallbackTags
            )
            output.encodeStringElement(serialDesc, 3, self.position)
            output.encodeNullableSerializableElement(serialDesc, 4, Double.serializer(), self.skippableAfter)
            // The tag goes through the same contextual serializer as each fallback tag, so a
            // single module registration covers both.
            output.encodeSerializableElement(serialDesc, 5, serializers[5]!!.value as KSerializer<AdTag>, self.tag)
        }

        /**
         * Exposes the private array so the nested serializer can reach it.
         */
        fun getSerializers(): Array<Lazy<KSerializer<*>>?> =
            serializers
    }
}
