/*
 * Converts PlaybackConfig to and from a structure of twelve optional elements covering playback,
 * codec, decoder, seek, filter and audio handling settings. deserialize collects whatever elements
 * the decoder yields, tracks their presence in a bit mask and builds the config positionally,
 * substituting a fixed default for each element not present. serialize writes an element only when
 * the format asks for defaults or the value differs from that same default. Each default thus
 * appears twice, once per method, and both copies must agree for a value to survive a write and
 * read unchanged.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.decoder.DecoderConfig
import com.bitmovin.player.api.media.MediaFilter
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

object PlaybackConfigSerializer : KSerializer<PlaybackConfig> {
    /**
     * The twelve elements are indexed 0 through 11 in this order, and bit 1 shl n marks element n
     * during decoding, so index 11 maps to 0x800; the when branches, masks and encode calls all
     * depend on this order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.api.PlaybackConfig",
        elementsCount = 12,
    ).apply {
        addElement(
            name = "autoplay",
            optional = true,
        )
        addElement(
            name = "muted",
            optional = true,
        )
        addElement(
            name = "timeShift",
            optional = true,
        )
        addElement(
            name = "videoCodecPriority",
            optional = true,
        )
        addElement(
            name = "audioCodecPriority",
            optional = true,
        )
        addElement(
            name = "decoderConfig",
            optional = true,
        )
        addElement(
            name = "tunneledPlaybackEnabled",
            optional = true,
        )
        addElement(
            name = "seekMode",
            optional = true,
        )
        addElement(
            name = "audioFilter",
            optional = true,
        )
        addElement(
            name = "videoFilter",
            optional = true,
        )
        addElement(
            name = "handleAudioFocus",
            optional = true,
        )
        addElement(
            name = "handleAudioBecomingNoisy",
            optional = true,
        )
    }

    override fun deserialize(decoder: Decoder): PlaybackConfig {
        // Bit n is set once element n has been read; unset elements fall back to their defaults.
        var seenElements = 0
        // These initial values are placeholders: the return expression reads each one only when
        // its presence bit is set, and otherwise uses the default written there.
        var autoplay = false
        var muted = false
        var timeShift = false
        var videoCodecPriority: List<String>? = null
        var audioCodecPriority: List<String>? = null
        var decoderConfig: DecoderConfig? = null
        var tunneledPlaybackEnabled = false
        var seekMode: SeekMode? = null
        var audioFilter: MediaFilter? = null
        var videoFilter: MediaFilter? = null
        var handleAudioFocus = false
        var handleAudioBecomingNoisy = false
        val descriptor: SerialDescriptor = descriptor
        val decoder = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // Index -1 means the structure is exhausted; elements may arrive in any order, and an
            // index beyond 11 throws UnknownFieldException.
            val index = decoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@loop
                0 -> {
                    autoplay = decoder.decodeBooleanElement(descriptor, 0)
                    seenElements = seenElements or 0x1
                }
                1 -> {
                    muted = decoder.decodeBooleanElement(descriptor, 1)
                    seenElements = seenElements or 0x2
                }
                2 -> {
                    timeShift = decoder.decodeBooleanElement(descriptor, 2)
                    seenElements = seenElements or 0x4
                }
                3 -> {
                    // Each codec list is decoded as an ArrayList of strings, with the value read
                    // so far passed as previousValue.
                    videoCodecPriority = decoder.decodeSerializableElement(
                        descriptor,
                        3,
                        ArrayListSerializer(StringSerializer),
                        videoCodecPriority,
                    )
                    seenElements = seenElements or 0x8
                }
                4 -> {
                    audioCodecPriority = decoder.decodeSerializableElement(
                        descriptor,
                        4,
                        ArrayListSerializer(StringSerializer),
                        audioCodecPriority,
                    )
                    seenElements = seenElements or 0x10
                }
                5 -> {
                    // DecoderConfig is resolved through the format's serializers module at run
                    // time; with a null fallback, decoding fails if no contextual serializer for
                    // DecoderConfig is registered there.
                    decoderConfig = decoder.decodeSerializableElement(
                        descriptor,
                        5,
                        ContextualSerializer(DecoderConfig::class, null, emptyArray()),
                        decoderConfig,
                    )
                    seenElements = seenElements or 0x20
                }
                6 -> {
                    tunneledPlaybackEnabled = decoder.decodeBooleanElement(descriptor, 6)
                    seenElements = seenElements or 0x40
                }
                7 -> {
                    // The simple enum serializer matches constants by name, so renaming a SeekMode
                    // or MediaFilter constant changes which input names are accepted.
                    seekMode = decoder.decodeSerializableElement(
                        descriptor,
                        7,
                        createSimpleEnumSerializer("com.bitmovin.player.api.SeekMode", SeekMode.values()),
                        seekMode,
                    )
                    seenElements = seenElements or 0x80
                }
                8 -> {
                    audioFilter = decoder.decodeSerializableElement(
                        descriptor,
                        8,
                        createSimpleEnumSerializer("com.bitmovin.player.api.media.MediaFilter", MediaFilter.values()),
                        audioFilter,
                    )
                    seenElements = seenElements or 0x100
                }
                9 -> {
                    videoFilter = decoder.decodeSerializableElement(
                        descriptor,
                        9,
                        createSimpleEnumSerializer("com.bitmovin.player.api.media.MediaFilter", MediaFilter.values()),
                        videoFilter,
                    )
                    seenElements = seenElements or 0x200
                }
                10 -> {
                    handleAudioFocus = decoder.decodeBooleanElement(descriptor, 10)
                    seenElements = seenElements or 0x400
                }
                11 -> {
                    handleAudioBecomingNoisy = decoder.decodeBooleanElement(descriptor, 11)
                    seenElements = seenElements or 0x800
                }
                else -> throw UnknownFieldException(index)
            }
        }
        @Suppress("KotlinConstantConditions", "UNCHECKED_CAST")
        decoder.endStructure(descriptor)
        // Arguments are passed by position, so their order must match the PlaybackConfig
        // constructor; the ninth has no element in the descriptor and is always null here. For
        // example, input with only muted=true yields autoplay false, time shift true, both codec
        // lists in the order shown, SeekMode.Exact and loose filters.
        return PlaybackConfig(
            if ((seenElements and 0x1) == 0) false else autoplay,
            if ((seenElements and 0x2) == 0) false else muted,
            if ((seenElements and 0x4) == 0) true else timeShift,
            if ((seenElements and 0x8) == 0) listOf("av1", "hevc", "hvc", "vp9", "avc") else videoCodecPriority!!,
            if ((seenElements and 0x10) == 0) listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40") else audioCodecPriority!!,
            if ((seenElements and 0x20) == 0) DecoderConfig() else decoderConfig!!,
            if ((seenElements and 0x40) == 0) false else tunneledPlaybackEnabled,
            if ((seenElements and 0x80) == 0) SeekMode.Exact else seekMode!!,
            null,
            if ((seenElements and 0x100) == 0) MediaFilter.Loose else audioFilter!!,
            if ((seenElements and 0x200) == 0) MediaFilter.Loose else videoFilter!!,
            if ((seenElements and 0x400) == 0) false else handleAudioFocus,
            if ((seenElements and 0x800) == 0) false else handleAudioBecomingNoisy,
        )
    }

    override fun serialize(encoder: Encoder, value: PlaybackConfig) {
        val descriptor: SerialDescriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault reports whether the format is set to write default values;
        // when it returns false, autoplay is written only when true, matching its false default.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.isAutoplayEnabled) {
            output.encodeBooleanElement(
                descriptor,
                0,
                value.isAutoplayEnabled,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.isMuted) {
            output.encodeBooleanElement(
                descriptor,
                1,
                value.isMuted,
            )
        }
        // Time shift defaults to true, so the condition is inverted: the flag is written when it
        // is false or when defaults are requested.
        if (output.shouldEncodeElementDefault(descriptor, 2) || !value.isTimeShiftEnabled) {
            output.encodeBooleanElement(
                descriptor,
                2,
                value.isTimeShiftEnabled,
            )
        }
        // List comparison is element by element, so a list with the same codecs in a different
        // order differs from the default and is written in full.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.videoCodecPriority != listOf("av1", "hevc", "hvc", "vp9", "avc")) {
            output.encodeSerializableElement(
                descriptor,
                3,
                ArrayListSerializer(StringSerializer),
                value.videoCodecPriority,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.audioCodecPriority != listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40")) {
            output.encodeSerializableElement(
                descriptor,
                4,
                ArrayListSerializer(StringSerializer),
                value.audioCodecPriority,
            )
        }
        // The element is omitted only when equals reports the value equal to a freshly built
        // DecoderConfig, and writing it needs the same contextual serializer as reading.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.decoderConfig != DecoderConfig()) {
            output.encodeSerializableElement(
                descriptor,
                5,
                ContextualSerializer(DecoderConfig::class, null, emptyArray()),
                value.decoderConfig,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.isTunneledPlaybackEnabled) {
            output.encodeBooleanElement(
                descriptor,
                6,
                value.isTunneledPlaybackEnabled,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.seekMode != SeekMode.Exact) {
            output.encodeSerializableElement(
                descriptor,
                7,
                createSimpleEnumSerializer("com.bitmovin.player.api.SeekMode", SeekMode.values()),
                value.seekMode,
            )
        }
        // Both filters default to MediaFilter.Loose, mirroring the deserialize fallbacks for bits
        // 0x100 and 0x200.
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.audioFilter != MediaFilter.Loose) {
            output.encodeSerializableElement(
                descriptor,
                8,
                createSimpleEnumSerializer("com.bitmovin.player.api.media.MediaFilter", MediaFilter.values()),
                value.audioFilter,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.videoFilter != MediaFilter.Loose) {
            output.encodeSerializableElement(
                descriptor,
                9,
                createSimpleEnumSerializer("com.bitmovin.player.api.media.MediaFilter", MediaFilter.values()),
                value.videoFilter,
            )
        }
        // The two audio handling flags default to false and, like autoplay, are written only when
        // true unless defaults are requested.
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.handleAudioFocus) {
            output.encodeBooleanElement(
                descriptor,
                10,
                value.handleAudioFocus,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.handleAudioBecomingNoisy) {
            output.encodeBooleanElement(
                descriptor,
                11,
                value.handleAudioBecomingNoisy,
            )
        }
        // endStructure closes the structure opened by beginStructure and must follow all element
        // writes.
        output.endStructure(descriptor)
    }
}
