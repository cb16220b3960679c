// createSimpleEnumSerializer and PluginGeneratedSerialDescriptor are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.recovery.RetryPlaybackAction
import com.bitmovin.player.api.recovery.RetryPlaybackConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Converts TweaksConfig to and from any kotlinx.serialization format as a hand-written serializer
 * over thirty optional elements. The descriptor fixes each element's name and index. deserialize
 * reads elements in whatever order the decoder reports them, records each index it sees in a bit
 * mask, and afterwards substitutes a default for every index it did not see. serialize writes an
 * element only when the format asks for defaults or when the value differs from that same default.
 * retryPlaybackConfig has no element, so it is never written and always decodes to a config that
 * never retries.
 */
object TweaksConfigSerializer : KSerializer<TweaksConfig> {
    /**
     * The serial name is TweaksConfig's fully qualified name, there is no generated serializer
     * (null), and there are 30 elements. The second argument of each addElement call marks the
     * element as optional, so a decoder accepts input that leaves it out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.TweaksConfig",
        null,
        30,
    ).apply {
        // The order of these calls sets the indices used in both methods below, from
        // timeChangedInterval at index 0 to enableHlsInterstitials at index 29. Inserting or
        // moving one call shifts every later index, every bit mask and every when branch.
        addElement("timeChangedInterval", true)
        addElement("languagePropertyNormalization", true)
        addElement("localDynamicDashWindowUpdateInterval", true)
        addElement("useFiletypeExtractorFallbackForHls", true)
        addElement("useDrmSessionForClearPeriods", true)
        addElement("useDrmSessionForClearSources", true)
        // Index 6 is a list of DeviceDescription values. Each entry is resolved contextually at
        // runtime.
        addElement("devicesThatRequireSurfaceWorkaround", true)
        addElement("discardAdsWhileCasting", true)
        addElement("allowChunklessPreparationForHls", true)
        addElement("allowChunklessPreparationForHlsStreamingAds", true)
        addElement("enableFrameAboutToBeRenderedEvent", true)
        addElement("minForwardBufferLevelForQualityIncrease", true)
        addElement("maxForwardBufferLevelForQualityDecrease", true)
        addElement("enableMainContentDecodingDuringAds", true)
        addElement("assumeEmsgMetadataForHlsChunklessPreparations", true)
        // Index 15 is a set of ForceReuseVideoCodecReason enum constants, encoded by constant
        // name.
        addElement("forceReuseVideoCodecReasons", true)
        addElement("releasePlayerTimeout", true)
        addElement("detachSurfaceTimeout", true)
        addElement("disableAudioTracksWhileInBackground", true)
        addElement("disableVideoTracksWhileInBackground", true)
        // Index 20 is the one element whose serializer is contextual with a polymorphic fallback.
        addElement("loadErrorFallbackConfig", true)
        addElement("reuseAdsLoaderAcrossImaAds", true)
        // Index 22 is polymorphic, so the format's serializers module must know the concrete
        // BandwidthMeterType subclasses.
        addElement("bandwidthMeterType", true)
        addElement("attemptVideoFreezeRecovery", true)
        addElement("parseSubtitlesDuringExtraction", true)
        // Index 25 is an ordered list of HttpRequestType constants. Its default is a fixed list of
        // 14 values.
        addElement("httpResponseTypesToPreprocess", true)
        addElement("enableDrmLicenseRenewRetry", true)
        addElement("constantBitrateSeekingEnabled", true)
        addElement("relaxedPeriodDiscardingForLiveStreams", true)
        // This is the last element, at index 29. The element count of 30 passed to the descriptor
        // must equal the number of addElement calls.
        addElement("enableHlsInterstitials", true)
    }

    /**
     * Reads elements until the decoder reports DECODE_DONE, then builds the config. Any index
     * outside 0..29 throws UnknownFieldException. If an element repeats, it is decoded again and
     * overwrites the earlier value; its bit simply stays set.
     */
    override fun deserialize(decoder: Decoder): TweaksConfig {
        // The composite decoder opened here is closed by endStructure only after the loop ends. An
        // exception inside the loop skips that call.
        val input = decoder.beginStructure(descriptor)
        // Bit i is set once element i has been decoded. The 30 elements use bits 0 through 29 of
        // this Int. For example, input holding only index 0 and index 22 leaves seen1 = 1 or
        // 4194304 = 4194305.
        var seen1 = 0
        // The initial values of these locals are placeholders. Each one is read only when its bit
        // is set, so a placeholder such as 0.0 is never returned; an unseen index 0 becomes 0.2
        // later instead.
        var timeChangedInterval = 0.0
        var languagePropertyNormalization = false
        var localDynamicDashWindowUpdateInterval: Double? = null
        var useFiletypeExtractorFallbackForHls = false
        var useDrmSessionForClearPeriods = false
        var useDrmSessionForClearSources = false
        // TweaksConfig receives these three collections and bandwidthMeterType as non-null values,
        // but the locals stay null until their element is decoded.
        var devicesThatRequireSurfaceWorkaround: List<DeviceDescription>? = null
        var discardAdsWhileCasting = false
        var allowChunklessPreparationForHls = false
        var allowChunklessPreparationForHlsStreamingAds = false
        var enableFrameAboutToBeRenderedEvent = false
        var minForwardBufferLevelForQualityIncrease: Double? = null
        var maxForwardBufferLevelForQualityDecrease: Double? = null
        var enableMainContentDecodingDuringAds = false
        var assumeEmsgMetadataForHlsChunklessPreparations = false
        var forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason>? = null
        var releasePlayerTimeout: Double? = null
        var detachSurfaceTimeout: Double? = null
        var disableAudioTracksWhileInBackground = false
        var disableVideoTracksWhileInBackground = false
        var loadErrorFallbackConfig: LoadErrorFallbackConfig? = null
        var reuseAdsLoaderAcrossImaAds = false
        var bandwidthMeterType: BandwidthMeterType? = null
        var attemptVideoFreezeRecovery = false
        var parseSubtitlesDuringExtraction = false
        var httpResponseTypesToPreprocess: List<HttpRequestType>? = null
        var enableDrmLicenseRenewRetry = false
        var constantBitrateSeekingEnabled = false
        var relaxedPeriodDiscardingForLiveStreams = false
        var enableHlsInterstitials = false
        // The loop does not depend on element order. The decoder may return indices in any
        // sequence before DECODE_DONE.
        while (true) {
            // Each branch decodes with the same index as the branch and ORs in 1 shl index. For
            // example, index 5 ORs in 32.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    timeChangedInterval = input.decodeDoubleElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    languagePropertyNormalization = input.decodeBooleanElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    // This nullable Double is read with the current local as its previous value.
                    // An explicit null in the input sets bit 0x4 and yields null, which is the
                    // same as leaving the element out.
                    localDynamicDashWindowUpdateInterval = input.decodeNullableSerializableElement(descriptor, 2, Double.serializer(), localDynamicDashWindowUpdateInterval)
                    seen1 = seen1 or 4
                }
                3 -> {
                    useFiletypeExtractorFallbackForHls = input.decodeBooleanElement(descriptor, 3)
                    seen1 = seen1 or 8
                }
                4 -> {
                    useDrmSessionForClearPeriods = input.decodeBooleanElement(descriptor, 4)
                    seen1 = seen1 or 16
                }
                5 -> {
                    useDrmSessionForClearSources = input.decodeBooleanElement(descriptor, 5)
                    seen1 = seen1 or 32
                }
                6 -> {
                    // The contextual serializer has a null fallback and no type arguments.
                    // DeviceDescription must therefore be registered in the decoder's serializers
                    // module for a present element to decode.
                    devicesThatRequireSurfaceWorkaround = input.decodeSerializableElement(descriptor, 6, ListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())), devicesThatRequireSurfaceWorkaround)
                    seen1 = seen1 or 64
                }
                7 -> {
                    discardAdsWhileCasting = input.decodeBooleanElement(descriptor, 7)
                    seen1 = seen1 or 128
                }
                8 -> {
                    allowChunklessPreparationForHls = input.decodeBooleanElement(descriptor, 8)
                    seen1 = seen1 or 256
                }
                9 -> {
                    allowChunklessPreparationForHlsStreamingAds = input.decodeBooleanElement(descriptor, 9)
                    seen1 = seen1 or 512
                }
                10 -> {
                    enableFrameAboutToBeRenderedEvent = input.decodeBooleanElement(descriptor, 10)
                    seen1 = seen1 or 1024
                }
                11 -> {
                    // The min and max buffer levels are decoded independently. This method does
                    // not check any relation between them.
                    minForwardBufferLevelForQualityIncrease = input.decodeNullableSerializableElement(descriptor, 11, Double.serializer(), minForwardBufferLevelForQualityIncrease)
                    seen1 = seen1 or 2048
                }
                12 -> {
                    maxForwardBufferLevelForQualityDecrease = input.decodeNullableSerializableElement(descriptor, 12, Double.serializer(), maxForwardBufferLevelForQualityDecrease)
                    seen1 = seen1 or 4096
                }
                13 -> {
                    enableMainContentDecodingDuringAds = input.decodeBooleanElement(descriptor, 13)
                    seen1 = seen1 or 8192
                }
                14 -> {
                    assumeEmsgMetadataForHlsChunklessPreparations = input.decodeBooleanElement(descriptor, 14)
                    seen1 = seen1 or 16384
                }
                15 -> {
                    // Decoding into a set collapses repeated reasons into one entry. A name that
                    // matches no ForceReuseVideoCodecReason constant makes the enum serializer
                    // fail.
                    forceReuseVideoCodecReasons = input.decodeSerializableElement(descriptor, 15, SetSerializer(createSimpleEnumSerializer("com.bitmovin.player.api.ForceReuseVideoCodecReason", ForceReuseVideoCodecReason.values())), forceReuseVideoCodecReasons)
                    seen1 = seen1 or 32768
                }
                16 -> {
                    // Both timeout elements are nullable Doubles. This method does not check their
                    // sign or range.
                    releasePlayerTimeout = input.decodeNullableSerializableElement(descriptor, 16, Double.serializer(), releasePlayerTimeout)
                    seen1 = seen1 or 65536
                }
                17 -> {
                    detachSurfaceTimeout = input.decodeNullableSerializableElement(descriptor, 17, Double.serializer(), detachSurfaceTimeout)
                    seen1 = seen1 or 131072
                }
                18 -> {
                    disableAudioTracksWhileInBackground = input.decodeBooleanElement(descriptor, 18)
                    seen1 = seen1 or 262144
                }
                19 -> {
                    disableVideoTracksWhileInBackground = input.decodeBooleanElement(descriptor, 19)
                    seen1 = seen1 or 524288
                }
                20 -> {
                    // A serializer registered for LoadErrorFallbackConfig in the module takes
                    // precedence; otherwise the polymorphic serializer is used. The nullable
                    // polymorphic serializer is cast to the non-null type only to satisfy the
                    // ContextualSerializer signature, and the element itself stays nullable.
                    loadErrorFallbackConfig = input.decodeNullableSerializableElement(descriptor, 20, ContextualSerializer(LoadErrorFallbackConfig::class, PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable as KSerializer<LoadErrorFallbackConfig>, emptyArray()), loadErrorFallbackConfig)
                    seen1 = seen1 or 1048576
                }
                21 -> {
                    reuseAdsLoaderAcrossImaAds = input.decodeBooleanElement(descriptor, 21)
                    seen1 = seen1 or 2097152
                }
                22 -> {
                    // This element is non-null, so an explicit null here makes the polymorphic
                    // serializer fail rather than fall back to the default.
                    bandwidthMeterType = input.decodeSerializableElement(descriptor, 22, PolymorphicSerializer(BandwidthMeterType::class), bandwidthMeterType)
                    seen1 = seen1 or 4194304
                }
                23 -> {
                    attemptVideoFreezeRecovery = input.decodeBooleanElement(descriptor, 23)
                    seen1 = seen1 or 8388608
                }
                24 -> {
                    parseSubtitlesDuringExtraction = input.decodeBooleanElement(descriptor, 24)
                    seen1 = seen1 or 16777216
                }
                25 -> {
                    // The list keeps input order and duplicates. An empty list in the input stays
                    // empty and does not fall back to the 14-entry default.
                    httpResponseTypesToPreprocess = input.decodeSerializableElement(descriptor, 25, ListSerializer(createSimpleEnumSerializer("com.bitmovin.player.api.network.HttpRequestType", HttpRequestType.values())), httpResponseTypesToPreprocess)
                    seen1 = seen1 or 33554432
                }
                26 -> {
                    enableDrmLicenseRenewRetry = input.decodeBooleanElement(descriptor, 26)
                    seen1 = seen1 or 67108864
                }
                27 -> {
                    constantBitrateSeekingEnabled = input.decodeBooleanElement(descriptor, 27)
                    seen1 = seen1 or 134217728
                }
                28 -> {
                    relaxedPeriodDiscardingForLiveStreams = input.decodeBooleanElement(descriptor, 28)
                    seen1 = seen1 or 268435456
                }
                29 -> {
                    enableHlsInterstitials = input.decodeBooleanElement(descriptor, 29)
                    seen1 = seen1 or 536870912
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // This call completes the structure opened at the start; it must run before the method
        // returns.
        input.endStructure(descriptor)
        // Each of the following lines tests one bit and picks either the decoded local or the
        // default for that index. With empty input, seen1 is 0 and this yields 0.2. With input
        // timeChangedInterval = 1.0, bit 0x1 is set and the result is 1.0.
        val timeChangedIntervalValue = if (seen1 and 0x1 == 0) 0.2 else timeChangedInterval

        // This element defaults to true. An absent element gives true, while an explicit false is
        // kept.
        val languagePropertyNormalizationValue = if (seen1 and 0x2 == 0) true else languagePropertyNormalization

        // The default here is null, so this line returns null both when the element is absent and
        // when it holds an explicit null.
        val localDynamicDashWindowUpdateIntervalValue = if (seen1 and 0x4 == 0) null else localDynamicDashWindowUpdateInterval

        val useFiletypeExtractorFallbackForHlsValue = if (seen1 and 0x8 == 0) false else useFiletypeExtractorFallbackForHls

        val useDrmSessionForClearPeriodsValue = if (seen1 and 0x10 == 0) false else useDrmSessionForClearPeriods

        val useDrmSessionForClearSourcesValue = if (seen1 and 0x20 == 0) false else useDrmSessionForClearSources

        // The !! runs only when bit 0x40 is set, and that bit is set right after the element
        // assigns a non-null list.
        val devicesThatRequireSurfaceWorkaroundValue = if (seen1 and 0x40 == 0) emptyList() else devicesThatRequireSurfaceWorkaround!!

        val discardAdsWhileCastingValue = if (seen1 and 0x80 == 0) false else discardAdsWhileCasting

        val allowChunklessPreparationForHlsValue = if (seen1 and 0x100 == 0) false else allowChunklessPreparationForHls

        // Unlike the neighbouring HLS flag at index 8, this element defaults to true.
        val allowChunklessPreparationForHlsStreamingAdsValue = if (seen1 and 0x200 == 0) true else allowChunklessPreparationForHlsStreamingAds

        val enableFrameAboutToBeRenderedEventValue = if (seen1 and 0x400 == 0) false else enableFrameAboutToBeRenderedEvent

        val minForwardBufferLevelForQualityIncreaseValue = if (seen1 and 0x800 == 0) null else minForwardBufferLevelForQualityIncrease

        val maxForwardBufferLevelForQualityDecreaseValue = if (seen1 and 0x1000 == 0) null else maxForwardBufferLevelForQualityDecrease

        // This element defaults to true. The same is true of the elements at indices 1, 9, 24, 28
        // and 29.
        val enableMainContentDecodingDuringAdsValue = if (seen1 and 0x2000 == 0) true else enableMainContentDecodingDuringAds

        val assumeEmsgMetadataForHlsChunklessPreparationsValue = if (seen1 and 0x4000 == 0) false else assumeEmsgMetadataForHlsChunklessPreparations

        // As at index 6, the bit guarantees that the set was assigned before !! is applied.
        val forceReuseVideoCodecReasonsValue = if (seen1 and 0x8000 == 0) emptySet() else forceReuseVideoCodecReasons!!

        val releasePlayerTimeoutValue = if (seen1 and 0x10000 == 0) null else releasePlayerTimeout

        val detachSurfaceTimeoutValue = if (seen1 and 0x20000 == 0) null else detachSurfaceTimeout

        val disableAudioTracksWhileInBackgroundValue = if (seen1 and 0x40000 == 0) false else disableAudioTracksWhileInBackground

        val disableVideoTracksWhileInBackgroundValue = if (seen1 and 0x80000 == 0) false else disableVideoTracksWhileInBackground

        val loadErrorFallbackConfigValue = if (seen1 and 0x100000 == 0) null else loadErrorFallbackConfig

        val reuseAdsLoaderAcrossImaAdsValue = if (seen1 and 0x200000 == 0) false else reuseAdsLoaderAcrossImaAds

        // When the element is absent, a new BandwidthMeterType.Default() instance is used.
        // serialize compares against a fresh Default() with !=, so whether a default-equal value
        // is skipped depends on that type's equals.
        val bandwidthMeterTypeValue = if (seen1 and 0x400000 == 0) BandwidthMeterType.Default() else bandwidthMeterType!!

        val attemptVideoFreezeRecoveryValue = if (seen1 and 0x800000 == 0) false else attemptVideoFreezeRecovery

        val parseSubtitlesDuringExtractionValue = if (seen1 and 0x1000000 == 0) true else parseSubtitlesDuringExtraction

        // This list must stay identical to the one in serialize, including its order, because List
        // equality is order-sensitive. Otherwise a default would be written, or read back, as a
        // non-default value.
        val httpResponseTypesToPreprocessValue = if (seen1 and 0x2000000 == 0) listOf(HttpRequestType.ManifestDash, HttpRequestType.ManifestHlsMaster, HttpRequestType.ManifestHlsVariant, HttpRequestType.ManifestSmooth, HttpRequestType.MediaAudio, HttpRequestType.MediaVideo, HttpRequestType.MediaSubtitles, HttpRequestType.MediaThumbnails, HttpRequestType.DrmLicenseWidevine, HttpRequestType.DrmLicenseNagraConnect, HttpRequestType.DrmLicensePlayReady, HttpRequestType.KeyHlsAes, HttpRequestType.HlsInterstitialsAssetList, HttpRequestType.Unknown) else httpResponseTypesToPreprocess!!

        val enableDrmLicenseRenewRetryValue = if (seen1 and 0x4000000 == 0) false else enableDrmLicenseRenewRetry

        val constantBitrateSeekingEnabledValue = if (seen1 and 0x8000000 == 0) false else constantBitrateSeekingEnabled

        // Not part of the serialized form; always the default that never retries.
        val retryPlaybackConfig = RetryPlaybackConfig { _ -> RetryPlaybackAction.None }

        // This element defaults to true. It is read after retryPlaybackConfig, but its index is
        // 28.
        val relaxedPeriodDiscardingForLiveStreamsValue = if (seen1 and 0x10000000 == 0) true else relaxedPeriodDiscardingForLiveStreams

        val enableHlsInterstitialsValue = if (seen1 and 0x20000000 == 0) true else enableHlsInterstitials

        // The arguments are positional and must follow TweaksConfig's constructor order.
        // retryPlaybackConfig sits between constantBitrateSeekingEnabled and
        // relaxedPeriodDiscardingForLiveStreams, although it has no descriptor element. Swapping
        // two adjacent Boolean arguments would still compile.
        return TweaksConfig(
            timeChangedIntervalValue,
            languagePropertyNormalizationValue,
            localDynamicDashWindowUpdateIntervalValue,
            useFiletypeExtractorFallbackForHlsValue,
            useDrmSessionForClearPeriodsValue,
            useDrmSessionForClearSourcesValue,
            devicesThatRequireSurfaceWorkaroundValue,
            discardAdsWhileCastingValue,
            allowChunklessPreparationForHlsValue,
            allowChunklessPreparationForHlsStreamingAdsValue,
            enableFrameAboutToBeRenderedEventValue,
            minForwardBufferLevelForQualityIncreaseValue,
            maxForwardBufferLevelForQualityDecreaseValue,
            enableMainContentDecodingDuringAdsValue,
            assumeEmsgMetadataForHlsChunklessPreparationsValue,
            forceReuseVideoCodecReasonsValue,
            releasePlayerTimeoutValue,
            detachSurfaceTimeoutValue,
            disableAudioTracksWhileInBackgroundValue,
            disableVideoTracksWhileInBackgroundValue,
            loadErrorFallbackConfigValue,
            reuseAdsLoaderAcrossImaAdsValue,
            bandwidthMeterTypeValue,
            attemptVideoFreezeRecoveryValue,
            parseSubtitlesDuringExtractionValue,
            httpResponseTypesToPreprocessValue,
            enableDrmLicenseRenewRetryValue,
            constantBitrateSeekingEnabledValue,
            retryPlaybackConfig,
            relaxedPeriodDiscardingForLiveStreamsValue,
            enableHlsInterstitialsValue,
        )
    }

    /**
     * Writes the elements in index order, each inside the same test: the format asks for defaults,
     * or the value differs from the default that deserialize substitutes. Because omitted elements
     * decode back to those same defaults, reading back the output yields equal field values,
     * except retryPlaybackConfig, which is not written.
     */
    override fun serialize(encoder: Encoder, value: TweaksConfig) {
        val output = encoder.beginStructure(descriptor)
        // Double.compareTo is used instead of ==. For example, 0.2 compares to 0 and is skipped
        // unless defaults are requested, while 0.5 or NaN compare to a non-zero value and are
        // written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.timeChangedInterval.compareTo(0.2) != 0) {
            output.encodeDoubleElement(descriptor, 0, value.timeChangedInterval)
        }

        // This element has a true default, so only false is written when defaults are not
        // requested.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.languagePropertyNormalization != true) {
            output.encodeBooleanElement(descriptor, 1, value.languagePropertyNormalization)
        }

        // A null value is written here only when the format asks for defaults. Otherwise the
        // element is omitted and decodes back to null.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.localDynamicDashWindowUpdateInterval != null) {
            output.encodeNullableSerializableElement(descriptor, 2, Double.serializer(), value.localDynamicDashWindowUpdateInterval)
        }

        if (output.shouldEncodeElementDefault(descriptor, 3) || value.useFiletypeExtractorFallbackForHls != false) {
            output.encodeBooleanElement(descriptor, 3, value.useFiletypeExtractorFallbackForHls)
        }

        if (output.shouldEncodeElementDefault(descriptor, 4) || value.useDrmSessionForClearPeriods != false) {
            output.encodeBooleanElement(descriptor, 4, value.useDrmSessionForClearPeriods)
        }

        if (output.shouldEncodeElementDefault(descriptor, 5) || value.useDrmSessionForClearSources != false) {
            output.encodeBooleanElement(descriptor, 5, value.useDrmSessionForClearSources)
        }

        // List equality compares contents, so any empty list counts as the default and is omitted.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.devicesThatRequireSurfaceWorkaround != emptyList<DeviceDescription>()) {
            output.encodeSerializableElement(descriptor, 6, ListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())), value.devicesThatRequireSurfaceWorkaround)
        }

        if (output.shouldEncodeElementDefault(descriptor, 7) || value.discardAdsWhileCasting != false) {
            output.encodeBooleanElement(descriptor, 7, value.discardAdsWhileCasting)
        }

        if (output.shouldEncodeElementDefault(descriptor, 8) || value.allowChunklessPreparationForHls != false) {
            output.encodeBooleanElement(descriptor, 8, value.allowChunklessPreparationForHls)
        }

        // This element is compared against true, matching the decode default of true for index 9.
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.allowChunklessPreparationForHlsStreamingAds != true) {
            output.encodeBooleanElement(descriptor, 9, value.allowChunklessPreparationForHlsStreamingAds)
        }

        if (output.shouldEncodeElementDefault(descriptor, 10) || value.enableFrameAboutToBeRenderedEvent != false) {
            output.encodeBooleanElement(descriptor, 10, value.enableFrameAboutToBeRenderedEvent)
        }

        // As at index 2, a null value is written only when defaults are requested. The same holds
        // for indices 12, 16, 17 and 20.
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.minForwardBufferLevelForQualityIncrease != null) {
            output.encodeNullableSerializableElement(descriptor, 11, Double.serializer(), value.minForwardBufferLevelForQualityIncrease)
        }

        if (output.shouldEncodeElementDefault(descriptor, 12) || value.maxForwardBufferLevelForQualityDecrease != null) {
            output.encodeNullableSerializableElement(descriptor, 12, Double.serializer(), value.maxForwardBufferLevelForQualityDecrease)
        }

        // This element is compared against true, matching the decode default for index 13.
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.enableMainContentDecodingDuringAds != true) {
            output.encodeBooleanElement(descriptor, 13, value.enableMainContentDecodingDuringAds)
        }

        if (output.shouldEncodeElementDefault(descriptor, 14) || value.assumeEmsgMetadataForHlsChunklessPreparations != false) {
            output.encodeBooleanElement(descriptor, 14, value.assumeEmsgMetadataForHlsChunklessPreparations)
        }

        // Set equality ignores order, so any empty set counts as the default.
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.forceReuseVideoCodecReasons != emptySet<ForceReuseVideoCodecReason>()) {
            output.encodeSerializableElement(descriptor, 15, SetSerializer(createSimpleEnumSerializer("com.bitmovin.player.api.ForceReuseVideoCodecReason", ForceReuseVideoCodecReason.values())), value.forceReuseVideoCodecReasons)
        }

        if (output.shouldEncodeElementDefault(descriptor, 16) || value.releasePlayerTimeout != null) {
            output.encodeNullableSerializableElement(descriptor, 16, Double.serializer(), value.releasePlayerTimeout)
        }

        if (output.shouldEncodeElementDefault(descriptor, 17) || value.detachSurfaceTimeout != null) {
            output.encodeNullableSerializableElement(descriptor, 17, Double.serializer(), value.detachSurfaceTimeout)
        }

        if (output.shouldEncodeElementDefault(descriptor, 18) || value.disableAudioTracksWhileInBackground != false) {
            output.encodeBooleanElement(descriptor, 18, value.disableAudioTracksWhileInBackground)
        }

        if (output.shouldEncodeElementDefault(descriptor, 19) || value.disableVideoTracksWhileInBackground != false) {
            output.encodeBooleanElement(descriptor, 19, value.disableVideoTracksWhileInBackground)
        }

        if (output.shouldEncodeElementDefault(descriptor, 20) || value.loadErrorFallbackConfig != null) {
            // This uses the same contextual-with-polymorphic-fallback serializer as the decode at
            // index 20, so the encoded form reads back the same way.
            output.encodeNullableSerializableElement(descriptor, 20, ContextualSerializer(LoadErrorFallbackConfig::class, PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable as KSerializer<LoadErrorFallbackConfig>, emptyArray()), value.loadErrorFallbackConfig)
        }

        if (output.shouldEncodeElementDefault(descriptor, 21) || value.reuseAdsLoaderAcrossImaAds != false) {
            output.encodeBooleanElement(descriptor, 21, value.reuseAdsLoaderAcrossImaAds)
        }

        // Equality against a fresh Default() decides whether the element is omitted.
        if (output.shouldEncodeElementDefault(descriptor, 22) || value.bandwidthMeterType != BandwidthMeterType.Default()) {
            output.encodeSerializableElement(descriptor, 22, PolymorphicSerializer(BandwidthMeterType::class), value.bandwidthMeterType)
        }

        if (output.shouldEncodeElementDefault(descriptor, 23) || value.attemptVideoFreezeRecovery != false) {
            output.encodeBooleanElement(descriptor, 23, value.attemptVideoFreezeRecovery)
        }

        // This element is compared against true, matching the decode default for index 24.
        if (output.shouldEncodeElementDefault(descriptor, 24) || value.parseSubtitlesDuringExtraction != true) {
            output.encodeBooleanElement(descriptor, 24, value.parseSubtitlesDuringExtraction)
        }

        // A list holding the same 14 types in a different order is unequal to the default and is
        // written out in full.
        if (output.shouldEncodeElementDefault(descriptor, 25) || value.httpResponseTypesToPreprocess != listOf(HttpRequestType.ManifestDash, HttpRequestType.ManifestHlsMaster, HttpRequestType.ManifestHlsVariant, HttpRequestType.ManifestSmooth, HttpRequestType.MediaAudio, HttpRequestType.MediaVideo, HttpRequestType.MediaSubtitles, HttpRequestType.MediaThumbnails, HttpRequestType.DrmLicenseWidevine, HttpRequestType.DrmLicenseNagraConnect, HttpRequestType.DrmLicensePlayReady, HttpRequestType.KeyHlsAes, HttpRequestType.HlsInterstitialsAssetList, HttpRequestType.Unknown)
        ) {
            output.encodeSerializableElement(descriptor, 25, ListSerializer(createSimpleEnumSerializer("com.bitmovin.player.api.network.HttpRequestType", HttpRequestType.values())), value.httpResponseTypesToPreprocess)
        }

        if (output.shouldEncodeElementDefault(descriptor, 26) || value.enableDrmLicenseRenewRetry != false) {
            output.encodeBooleanElement(descriptor, 26, value.enableDrmLicenseRenewRetry)
        }

        if (output.shouldEncodeElementDefault(descriptor, 27) || value.constantBitrateSeekingEnabled != false) {
            output.encodeBooleanElement(descriptor, 27, value.constantBitrateSeekingEnabled)
        }

        // The last two elements are both compared against true, matching their decode defaults at
        // indices 28 and 29.
        if (output.shouldEncodeElementDefault(descriptor, 28) || value.relaxedPeriodDiscardingForLiveStreams != true) {
            output.encodeBooleanElement(descriptor, 28, value.relaxedPeriodDiscardingForLiveStreams)
        }

        if (output.shouldEncodeElementDefault(descriptor, 29) || value.enableHlsInterstitials != true) {
            output.encodeBooleanElement(descriptor, 29, value.enableHlsInterstitials)
        }

        // This closes the structure opened by beginStructure at the start of serialize.
        output.endStructure(descriptor)
    }
}
