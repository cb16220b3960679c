/*
 * Converts a PlayerConfig to and from any kotlinx.serialization format as a structure of eleven
 * optional elements. The descriptor fixes element indices 0 to 10, and both serialize and
 * deserialize address elements by those literal indices, so all three must change together.
 * Serialization leaves out every element whose value equals a freshly built default unless the
 * format asks for defaults. Deserialization reads elements in whatever order the input gives and
 * marks each one in a bitmask. It then builds the PlayerConfig from what it saw, using a new
 * default instance for each missing element.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.HlsConfig
import com.bitmovin.player.api.LicensingConfig
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.ContextualSerializer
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

/**
 * Custom [KSerializer] for the [PlayerConfig] class. The network configuration is neither written nor read;
 * on deserialization it is always restored with its defaults. Nested configurations use contextual serializers.
 */
object PlayerConfigSerializer : KSerializer<PlayerConfig> {

    /**
     * Element order here sets the indices used below: key is 0 and hlsConfig is 10. Inserting an
     * element in the middle would shift every later index and silently pair values with the wrong
     * serializer. Every element is optional, so input that lacks any of them is still accepted.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.PlayerConfig") {
        // The only element with a built-in serializer; it is declared nullable, so an explicit
        // null is valid input.
        element<String?>("key", isOptional = true)
        // A ContextualSerializer with no fallback and no type arguments resolves the real
        // serializer from the format's SerializersModule at use time. If the module has no
        // contextual entry for StyleConfig, encoding or decoding this element throws.
        element("style", ContextualSerializer(StyleConfig::class, null, emptyArray()).descriptor, isOptional = true)
        element(
            "playback",
            ContextualSerializer(PlaybackConfig::class, null, emptyArray()).descriptor,
            isOptional = true,
        )
        element(
            "licensing",
            ContextualSerializer(LicensingConfig::class, null, emptyArray()).descriptor,
            isOptional = true,
        )
        element(
            "advertising",
            ContextualSerializer(AdvertisingConfig::class, null, emptyArray()).descriptor,
            isOptional = true,
        )
        // The element name is the key used on the wire, so input must spell it all in lowercase as
        // shown.
        element(
            "remotecontrol",
            ContextualSerializer(RemoteControlConfig::class, null, emptyArray()).descriptor,
            isOptional = true,
        )
        element(
            "adaptation",
            ContextualSerializer(AdaptationConfig::class, null, emptyArray()).descriptor,
            isOptional = true,
        )
        element("live", ContextualSerializer(LiveConfig::class, null, emptyArray()).descriptor, isOptional = true)
        element("tweaks", ContextualSerializer(TweaksConfig::class, null, emptyArray()).descriptor, isOptional = true)
        element("buffer", ContextualSerializer(BufferConfig::class, null, emptyArray()).descriptor, isOptional = true)
        // Index 10, read into the local adHls in deserialize.
        element(
            "hlsConfig",
            ContextualSerializer(HlsConfig::class, null, emptyArray()).descriptor,
            isOptional = true,
        )
    }

    /**
     * Each element is written only when shouldEncodeElementDefault allows it, as with Json's
     * encodeDefaults, or when the value differs from a new default instance. For example, a config
     * that sets only key = "abc" encodes just that one element when defaults are off.
     */
    override fun serialize(encoder: Encoder, value: PlayerConfig) = encoder.encodeStructure(descriptor) {
        // The default key is null, so a null key is written, as an explicit null, only when the
        // format requests defaults.
        if (shouldEncodeElementDefault(descriptor, 0) || value.key != null) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.key)
        }
        // The comparison uses the config class's equality against a new StyleConfig() built on
        // every call. An omitted element is rebuilt as StyleConfig() on decode, so the round trip
        // gives an equal value.
        if (shouldEncodeElementDefault(descriptor, 1) || value.styleConfig != StyleConfig()) {
            // A new contextual serializer is created for each call and resolved against this
            // encoder's module.
            encodeSerializableElement(
                descriptor,
                1,
                ContextualSerializer(StyleConfig::class, null, emptyArray()),
                value.styleConfig,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.playbackConfig != PlaybackConfig()) {
            encodeSerializableElement(
                descriptor,
                2,
                ContextualSerializer(PlaybackConfig::class, null, emptyArray()),
                value.playbackConfig,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 3) || value.licensingConfig != LicensingConfig()) {
            encodeSerializableElement(
                descriptor,
                3,
                ContextualSerializer(LicensingConfig::class, null, emptyArray()),
                value.licensingConfig,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 4) || value.advertisingConfig != AdvertisingConfig()) {
            encodeSerializableElement(
                descriptor,
                4,
                ContextualSerializer(AdvertisingConfig::class, null, emptyArray()),
                value.advertisingConfig,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 5) || value.remoteControlConfig != RemoteControlConfig()) {
            encodeSerializableElement(
                descriptor,
                5,
                ContextualSerializer(RemoteControlConfig::class, null, emptyArray()),
                value.remoteControlConfig,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 6) || value.adaptationConfig != AdaptationConfig()) {
            encodeSerializableElement(
                descriptor,
                6,
                ContextualSerializer(AdaptationConfig::class, null, emptyArray()),
                value.adaptationConfig,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 7) || value.liveConfig != LiveConfig()) {
            encodeSerializableElement(
                descriptor,
                7,
                ContextualSerializer(LiveConfig::class, null, emptyArray()),
                value.liveConfig,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 8) || value.tweaksConfig != TweaksConfig()) {
            encodeSerializableElement(
                descriptor,
                8,
                ContextualSerializer(TweaksConfig::class, null, emptyArray()),
                value.tweaksConfig,
            )
        }
        if (shouldEncodeElementDefault(descriptor, 9) || value.bufferConfig != BufferConfig()) {
            encodeSerializableElement(
                descriptor,
                9,
                ContextualSerializer(BufferConfig::class, null, emptyArray()),
                value.bufferConfig,
            )
        }
        // Last element. Any element added to the descriptor also needs its own branch here.
        if (shouldEncodeElementDefault(descriptor, 10) || value.hlsConfig != HlsConfig()) {
            encodeSerializableElement(
                descriptor,
                10,
                ContextualSerializer(HlsConfig::class, null, emptyArray()),
                value.hlsConfig,
            )
        }
    }

    /**
     * decodeStructure opens the structure, runs the block and closes it. The value of the block's
     * last expression becomes the result.
     */
    override fun deserialize(decoder: Decoder): PlayerConfig =
        decoder.decodeStructure(descriptor) {
            // The locals stay null until their element is decoded. Each is passed back as the
            // previous value, so the format can decide how to handle an element that appears
            // twice.
            var key: String? = null
            var style: StyleConfig? = null
            var playback: PlaybackConfig? = null
            var licensing: LicensingConfig? = null
            var advertising: AdvertisingConfig? = null
            var remoteControl: RemoteControlConfig? = null
            var adaptation: AdaptationConfig? = null
            var live: LiveConfig? = null
            var tweaks: TweaksConfig? = null
            var buffer: BufferConfig? = null
            // Holds element 10 (hlsConfig).
            var adHls: HlsConfig? = null

            // Bit n is set once element index n has been read; eleven bits are used, so an Int
            // suffices. For example, input containing key and live sets bits 0 and 7, giving 129.
            var seenFields = 0

            // decodeElementIndex returns indices in input order, not descriptor order, so each
            // branch stands alone and the loop runs until DECODE_DONE.
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        seenFields = seenFields or (1 shl 0)
                        // An explicit null and an absent key both end up as null. The bit only
                        // records that the element was present.
                        key = decodeNullableSerializableElement(descriptor, 0, String.serializer(), key)
                    }

                    1 -> {
                        seenFields = seenFields or (1 shl 1)
                        // decodeSerializableElement with a non-nullable serializer yields a
                        // non-null value, which is what the later style!! relies on.
                        style = decodeSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(StyleConfig::class, null, emptyArray()),
                            style,
                        )
                    }

                    2 -> {
                        seenFields = seenFields or (1 shl 2)
                        playback = decodeSerializableElement(
                            descriptor,
                            2,
                            ContextualSerializer(PlaybackConfig::class, null, emptyArray()),
                            playback,
                        )
                    }

                    3 -> {
                        seenFields = seenFields or (1 shl 3)
                        licensing = decodeSerializableElement(
                            descriptor,
                            3,
                            ContextualSerializer(LicensingConfig::class, null, emptyArray()),
                            licensing,
                        )
                    }

                    4 -> {
                        seenFields = seenFields or (1 shl 4)
                        advertising = decodeSerializableElement(
                            descriptor,
                            4,
                            ContextualSerializer(AdvertisingConfig::class, null, emptyArray()),
                            advertising,
                        )
                    }

                    5 -> {
                        seenFields = seenFields or (1 shl 5)
                        remoteControl = decodeSerializableElement(
                            descriptor,
                            5,
                            ContextualSerializer(RemoteControlConfig::class, null, emptyArray()),
                            remoteControl,
                        )
                    }

                    6 -> {
                        seenFields = seenFields or (1 shl 6)
                        adaptation = decodeSerializableElement(
                            descriptor,
                            6,
                            ContextualSerializer(AdaptationConfig::class, null, emptyArray()),
                            adaptation,
                        )
                    }

                    7 -> {
                        seenFields = seenFields or (1 shl 7)
                        live = decodeSerializableElement(
                            descriptor,
                            7,
                            ContextualSerializer(LiveConfig::class, null, emptyArray()),
                            live,
                        )
                    }

                    8 -> {
                        seenFields = seenFields or (1 shl 8)
                        tweaks = decodeSerializableElement(
                            descriptor,
                            8,
                            ContextualSerializer(TweaksConfig::class, null, emptyArray()),
                            tweaks,
                        )
                    }

                    9 -> {
                        seenFields = seenFields or (1 shl 9)
                        buffer = decodeSerializableElement(
                            descriptor,
                            9,
                            ContextualSerializer(BufferConfig::class, null, emptyArray()),
                            buffer,
                        )
                    }

                    10 -> {
                        seenFields = seenFields or (1 shl 10)
                        adHls = decodeSerializableElement(
                            descriptor,
                            10,
                            ContextualSerializer(HlsConfig::class, null, emptyArray()),
                            adHls,
                        )
                    }

                    // Any index that is neither 0 to 10 nor DECODE_DONE raises
                    // UnknownFieldException. Whether unknown keys ever reach this point depends on
                    // the format's own settings.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }

            // A seen element uses its decoded value, and the !! holds because of the bit set just
            // before decoding. An unseen element gets a new default. With seenFields = 129, for
            // example, "has 0" computes 129 shr 0 and 1 = 1 and "has 7" computes 129 shr 7 and 1 =
            // 1. So key and liveConfig come from the input, and every other element, networkConfig
            // included, uses its default.
            PlayerConfig(
                key = if (seenFields has 0) key else null,
                styleConfig = if (seenFields has 1) style!! else StyleConfig(),
                playbackConfig = if (seenFields has 2) playback!! else PlaybackConfig(),
                licensingConfig = if (seenFields has 3) licensing!! else LicensingConfig(),
                advertisingConfig = if (seenFields has 4) advertising!! else AdvertisingConfig(),
                remoteControlConfig = if (seenFields has 5) remoteControl!! else RemoteControlConfig(),
                adaptationConfig = if (seenFields has 6) adaptation!! else AdaptationConfig(),
                networkConfig = NetworkConfig(),
                liveConfig = if (seenFields has 7) live!! else LiveConfig(),
                tweaksConfig = if (seenFields has 8) tweaks!! else TweaksConfig(),
                bufferConfig = if (seenFields has 9) buffer!! else BufferConfig(),
                hlsConfig = if (seenFields has 10) adHls!! else HlsConfig(),
            )
        }

    // Whether the bit at position [field] is set.
    private infix fun Int.has(field: Int): Boolean = this shr field and 1 == 1
}
