/*
 * Builds four lazily created kotlinx.serialization Json instances, each from its own configure
 * function that installs a SerializersModule and sets encodeDefaults, a "jvmType" class
 * discriminator and ignoreUnknownKeys. Only jsonMetadata is visible outside the file. Its module,
 * from configurePlayerJson, maps player and source events, player and source configs, ad types,
 * metadata frames and sources to custom serializers, both as contextual entries for exact classes
 * and as polymorphic subclasses of their base types. Registrations that need several bases go
 * through registerSubclasses, which hands each base to registerPolymorphicSubclass. Nothing is
 * built until a property is first read, so any registration conflict surfaces as an exception at
 * that read.
 */
package com.bitmovin.player.core.dispatch

import android.net.Uri
import com.bitmovin.player.api.BandwidthEstimationMode
import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.HlsConfig
import com.bitmovin.player.api.LicensingConfig
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdBreakConfig
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagConfig
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.advertising.LinearAd
import com.bitmovin.player.api.advertising.LinearAdUiConfig
import com.bitmovin.player.api.advertising.OverlayAd
import com.bitmovin.player.api.advertising.ima.ImaAdBreak
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import com.bitmovin.player.api.advertising.ima.ImaAdTagConfig
import com.bitmovin.player.api.advertising.interstitials.InterstitialsConfig
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import com.bitmovin.player.api.advertising.vast.VastAdData
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.decoder.DecoderConfig
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import com.bitmovin.player.api.metadata.id3.ApicFrame
import com.bitmovin.player.api.metadata.id3.BinaryFrame
import com.bitmovin.player.api.metadata.id3.ChapterFrame
import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import com.bitmovin.player.api.metadata.id3.CommentFrame
import com.bitmovin.player.api.metadata.id3.GeobFrame
import com.bitmovin.player.api.metadata.id3.Id3Frame
import com.bitmovin.player.api.metadata.id3.PrivFrame
import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import com.bitmovin.player.api.metadata.id3.UrlLinkFrame
import com.bitmovin.player.api.metadata.scte.ScteMessage
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceAdaptationConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceNetworkConfig
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import com.bitmovin.player.casting.data.caf.CafSourceOptions
import com.bitmovin.player.core.ads3.BitmovinAdBreak
import com.bitmovin.player.core.ads3.DefaultAdData
import com.bitmovin.player.core.ads4.AdConfigBase
import com.bitmovin.player.core.ads4.AdPod
import com.bitmovin.player.core.ads4.DefaultAdBreak
import com.bitmovin.player.core.ads4.DefaultLinearAd
import com.bitmovin.player.core.ads4.DefaultOverlayAd
import com.bitmovin.player.core.interstitial.InterstitialLinearAd
import com.bitmovin.player.core.ima.DefaultImaAdBreak
import com.bitmovin.player.core.ima.DefaultImaAdBreakConfig
import com.bitmovin.player.core.ima.DefaultImaAdData
import com.bitmovin.player.core.serializers.AdBreakFinishedSerializer
import com.bitmovin.player.core.serializers.AdBreakStartedSerializer
import com.bitmovin.player.core.serializers.AdClickedSerializer
import com.bitmovin.player.core.serializers.AdErrorSerializer
import com.bitmovin.player.core.serializers.AdFinishedSerializer
import com.bitmovin.player.core.serializers.AdLinearityChangedSerializer
import com.bitmovin.player.core.serializers.AdManifestLoadSerializer
import com.bitmovin.player.core.serializers.AdManifestLoadedSerializer
import com.bitmovin.player.core.serializers.AdQuartileSerializer
import com.bitmovin.player.core.serializers.AdScheduledSerializer
import com.bitmovin.player.core.serializers.AdSkippedSerializer
import com.bitmovin.player.core.serializers.AdStartedSerializer
import com.bitmovin.player.core.serializers.AdSourceSerializer
import com.bitmovin.player.core.serializers.AdSurveySerializer
import com.bitmovin.player.core.serializers.AdSystemSerializer
import com.bitmovin.player.core.serializers.AdTagSerializer
import com.bitmovin.player.core.serializers.AdItemSerializer
import com.bitmovin.player.core.serializers.AdaptationConfigSerializer
import com.bitmovin.player.core.serializers.AdvertiserSerializer
import com.bitmovin.player.core.serializers.AdvertisingConfigSerializer
import com.bitmovin.player.core.serializers.ActiveEventSerializer
import com.bitmovin.player.core.serializers.AnalyticsLicenseDataSerializer
import com.bitmovin.player.core.serializers.ApicFrameSerializer
import com.bitmovin.player.core.serializers.AudioAddedSerializer
import com.bitmovin.player.core.serializers.AudioChangedSerializer
import com.bitmovin.player.core.serializers.AudioDownloadQualityChangedSerializer
import com.bitmovin.player.core.serializers.AudioPlaybackQualityChangedSerializer
import com.bitmovin.player.core.serializers.AudioQualitiesChangedSerializer
import com.bitmovin.player.core.serializers.AudioQualityAddedSerializer
import com.bitmovin.player.core.serializers.AudioQualityChangedSerializer
import com.bitmovin.player.core.serializers.AudioQualityRemovedSerializer
import com.bitmovin.player.core.serializers.AudioQualitySerializer
import com.bitmovin.player.core.serializers.AudioRemovedSerializer
import com.bitmovin.player.core.serializers.AudioTrackAddedSerializer
import com.bitmovin.player.core.serializers.AudioTrackChangedSerializer
import com.bitmovin.player.core.serializers.AudioTrackRemovedSerializer
import com.bitmovin.player.core.serializers.AudioTrackSerializer
import com.bitmovin.player.core.serializers.AudioTracksChangedSerializer
import com.bitmovin.player.core.serializers.BandwidthMeterDefaultSerializer
import com.bitmovin.player.core.serializers.BandwidthMeterExperimentalSerializer
import com.bitmovin.player.core.serializers.BinaryFrameSerializer
import com.bitmovin.player.core.serializers.BitmapSerializer
import com.bitmovin.player.core.serializers.BitmovinAdBreakSerializer
import com.bitmovin.player.core.serializers.BitmovinAdDataSerializer
import com.bitmovin.player.core.serializers.BufferConfigSerializer
import com.bitmovin.player.core.serializers.BufferMediaTypeConfigSerializer
import com.bitmovin.player.core.serializers.CafSourceOptionsSerializer
import com.bitmovin.player.core.serializers.CastAvailableSerializer
import com.bitmovin.player.core.serializers.CastPausedSerializer
import com.bitmovin.player.core.serializers.CastPayloadSerializer
import com.bitmovin.player.core.serializers.CastPlaybackFinishedSerializer
import com.bitmovin.player.core.serializers.CastPlayingSerializer
import com.bitmovin.player.core.serializers.CastStartSerializer
import com.bitmovin.player.core.serializers.CastStartedSerializer
import com.bitmovin.player.core.serializers.CastStoppedSerializer
import com.bitmovin.player.core.serializers.CastTimeUpdatedSerializer
import com.bitmovin.player.core.serializers.CastWaitingForDeviceSerializer
import com.bitmovin.player.core.serializers.ChapterFrameSerializer
import com.bitmovin.player.core.serializers.ChapterTocFrameSerializer
import com.bitmovin.player.core.serializers.CommentFrameSerializer
import com.bitmovin.player.core.serializers.CreativeSerializer
import com.bitmovin.player.core.serializers.CueEnterEventSerializer
import com.bitmovin.player.core.serializers.CueExitSerializer
import com.bitmovin.player.core.serializers.DateRangeMetadataSerializer
import com.bitmovin.player.core.serializers.DecoderConfigSerializer
import com.bitmovin.player.core.serializers.DefaultAdBreakSerializer
import com.bitmovin.player.core.serializers.DefaultAdConfigSerializer
import com.bitmovin.player.core.serializers.DefaultImaAdBreakSerializer
import com.bitmovin.player.core.serializers.DefaultImaAdDataSerializer
import com.bitmovin.player.core.serializers.DefaultLinearAdSerializer
import com.bitmovin.player.core.serializers.DefaultOverlayAdSerializer
import com.bitmovin.player.core.serializers.DefaultSourceSerializer
import com.bitmovin.player.core.serializers.DeviceNameSerializer
import com.bitmovin.player.core.serializers.DestroySerializer
import com.bitmovin.player.core.serializers.DownloadFinishedSerializer
import com.bitmovin.player.core.serializers.DrmDataParsedSerializer
import com.bitmovin.player.core.serializers.DrmDataSerializer
import com.bitmovin.player.core.serializers.DroppedVideoFramesSerializer
import com.bitmovin.player.core.serializers.DurationChangedSerializer
import com.bitmovin.player.core.serializers.DvrWindowExceededSerializer
import com.bitmovin.player.core.serializers.ErrorEventSerializer
import com.bitmovin.player.core.serializers.EventMessageSerializer
import com.bitmovin.player.core.serializers.ExponentialWeightedAverageSerializer
import com.bitmovin.player.core.serializers.FullscreenDisabledSerializer
import com.bitmovin.player.core.serializers.FullscreenEnabledSerializer
import com.bitmovin.player.core.serializers.FullscreenEnterSerializer
import com.bitmovin.player.core.serializers.FullscreenExitSerializer
import com.bitmovin.player.core.serializers.GeobFrameSerializer
import com.bitmovin.player.core.serializers.HlsConfigSerializer
import com.bitmovin.player.core.serializers.HttpStatusCodeSerializer
import com.bitmovin.player.core.serializers.ImaAdBreakConfigSerializer
import com.bitmovin.player.core.serializers.ImpressionSerializer
import com.bitmovin.player.core.serializers.InactiveSerializer
import com.bitmovin.player.core.serializers.InterstitialsConfigSerializer
import com.bitmovin.player.core.serializers.InterstitialLinearAdSerializer
import com.bitmovin.player.core.serializers.LicenseValidatedSerializer
import com.bitmovin.player.core.serializers.LicensingConfigSerializer
import com.bitmovin.player.core.serializers.LinearAdUiConfigSerializer
import com.bitmovin.player.core.serializers.LiveConfigSerializer
import com.bitmovin.player.core.serializers.LoadErrorFallbackConfigCustomSerializer
import com.bitmovin.player.core.serializers.LowLatencyConfigSerializer
import com.bitmovin.player.core.serializers.LowLatencySynchronizationConfigSerializer
import com.bitmovin.player.core.serializers.MediaTrackRoleSerializer
import com.bitmovin.player.core.serializers.MetadataParsedEventSerializer
import com.bitmovin.player.core.serializers.MetadataSerializer
import com.bitmovin.player.core.serializers.ModelNameSerializer
import com.bitmovin.player.core.serializers.OfflineContentSerializer
import com.bitmovin.player.core.serializers.OfflineSourceConfigSerializer
import com.bitmovin.player.core.serializers.PausedSerializer
import com.bitmovin.player.core.serializers.PictureInPictureAvailabilityChangedSerializer
import com.bitmovin.player.core.serializers.PictureInPictureEnterSerializer
import com.bitmovin.player.core.serializers.PictureInPictureExitSerializer
import com.bitmovin.player.core.serializers.PlaybackConfigSerializer
import com.bitmovin.player.core.serializers.PlaybackFinishedSerializer
import com.bitmovin.player.core.serializers.PlayEventSerializer
import com.bitmovin.player.core.serializers.PlayerConfigSerializer
import com.bitmovin.player.core.serializers.PlayerEventMutedSerializer
import com.bitmovin.player.core.serializers.PlayerEventSeekSerializer
import com.bitmovin.player.core.serializers.PlayerMetadataEventSerializer
import com.bitmovin.player.core.serializers.PlaylistTransitionSerializer
import com.bitmovin.player.core.serializers.PlayingSerializer
import com.bitmovin.player.core.serializers.PrivFrameSerializer
import com.bitmovin.player.core.serializers.ReadySerializer
import com.bitmovin.player.core.serializers.RemoteControlConfigSerializer
import com.bitmovin.player.core.serializers.RenderFirstFrameSerializer
import com.bitmovin.player.core.serializers.ScalingModeChangedSerializer
import com.bitmovin.player.core.serializers.ScteMessageSerializer
import com.bitmovin.player.core.serializers.SeekPositionSerializer
import com.bitmovin.player.core.serializers.SeekedSerializer
import com.bitmovin.player.core.serializers.SlidingPercentileSerializer
import com.bitmovin.player.core.serializers.SourceAddedSerializer
import com.bitmovin.player.core.serializers.SourceAdaptationConfigSerializer
import com.bitmovin.player.core.serializers.SourceConfigSerializer
import com.bitmovin.player.core.serializers.SourceErrorEventSerializer
import com.bitmovin.player.core.serializers.SourceEventLoadSerializer
import com.bitmovin.player.core.serializers.SourceLiveConfigSerializer
import com.bitmovin.player.core.serializers.SourceLoadedSerializer
import com.bitmovin.player.core.serializers.SourceNetworkConfigSerializer
import com.bitmovin.player.core.serializers.SourceRemovedEventSerializer
import com.bitmovin.player.core.serializers.SourceUnloadedSerializer
import com.bitmovin.player.core.serializers.SourceWarningSerializer
import com.bitmovin.player.core.serializers.StallEndedSerializer
import com.bitmovin.player.core.serializers.StallStartedSerializer
import com.bitmovin.player.core.serializers.StyleConfigSerializer
import com.bitmovin.player.core.serializers.SubtitleAddedSerializer
import com.bitmovin.player.core.serializers.SubtitleChangedSerializer
import com.bitmovin.player.core.serializers.SubtitleRemovedSerializer
import com.bitmovin.player.core.serializers.SubtitleTrackAddedSerializer
import com.bitmovin.player.core.serializers.SubtitleTrackChangedSerializer
import com.bitmovin.player.core.serializers.SubtitleTrackRemovedSerializer
import com.bitmovin.player.core.serializers.SubtitleTrackSerializer
import com.bitmovin.player.core.serializers.SubtitleTracksChangedSerializer
import com.bitmovin.player.core.serializers.SynchronizationConfigEntrySerializer
import com.bitmovin.player.core.serializers.TargetSynchronizationConfigSerializer
import com.bitmovin.player.core.serializers.TextInformationFrameSerializer
import com.bitmovin.player.core.serializers.ThumbnailSerializer
import com.bitmovin.player.core.serializers.ThumbnailTrackSerializer
import com.bitmovin.player.core.serializers.TimeChangedSerializer
import com.bitmovin.player.core.serializers.TimeShiftSerializer
import com.bitmovin.player.core.serializers.TimeShiftedSerializer
import com.bitmovin.player.core.serializers.TweaksConfigSerializer
import com.bitmovin.player.core.serializers.UniversalAdIdSerializer
import com.bitmovin.player.core.serializers.UnmutedSerializer
import com.bitmovin.player.core.serializers.UriSerializer
import com.bitmovin.player.core.serializers.UrlLinkFrameSerializer
import com.bitmovin.player.core.serializers.VideoDownloadQualityChangedSerializer
import com.bitmovin.player.core.serializers.VideoPlaybackQualityChangedSerializer
import com.bitmovin.player.core.serializers.VideoQualitiesChangedSerializer
import com.bitmovin.player.core.serializers.VideoQualityAddedSerializer
import com.bitmovin.player.core.serializers.VideoQualityChangedSerializer
import com.bitmovin.player.core.serializers.VideoQualityRemovedSerializer
import com.bitmovin.player.core.serializers.VideoQualitySerializer
import com.bitmovin.player.core.serializers.VideoSizeChangedSerializer
import com.bitmovin.player.core.serializers.ViewingDirectionSerializer
import com.bitmovin.player.core.serializers.VrConfigSerializer
import com.bitmovin.player.core.serializers.VrStereoChangedSerializer
import com.bitmovin.player.core.serializers.VrViewingDirectionChangeSerializer
import com.bitmovin.player.core.serializers.VrViewingDirectionChangedSerializer
import com.bitmovin.player.core.serializers.VrViewingWindowConfigSerializer
import com.bitmovin.player.core.serializers.WarningSerializer
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.SourceImpl
import com.bitmovin.player.offline.OfflineContent
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder

/**
 * Shared Json for events, configs and metadata. lazy uses its default synchronized mode, so
 * concurrent first reads build the instance once and every later read returns the same object. Its
 * module is by far the largest in the file, and lazy keeps the cost of building it until the first
 * read.
 */
internal val jsonMetadata: Json by lazy {
    // If building the Json throws, for example because two subclasses under one base report the
    // same serial name, lazy stores nothing and the next read runs this initializer again.
    createTypelessJson()
}

/**
 * Instance backed by configureFullJson. It has contextual serializers for SourceConfig and its
 * nested config types, plus OfflineSourceConfig as a polymorphic SourceConfig subtype, and no
 * entries for events or ads.
 */
private val jsonSimple: Json by lazy {
    createDiscriminatedJson()
}

/**
 * Instance backed by configureOfflineJson, which adds OfflineContent to a smaller set of
 * source-config serializers.
 */
private val jsonOffline: Json by lazy {
    createLenientJson()
}

/**
 * Instance backed by configureCafJson, whose module holds a single contextual entry for
 * CafSourceOptions.
 */
private val jsonDefault: Json by lazy {
    createCompactJson()
}

/**
 * Json { } starts from the default configuration, runs the block with a JsonBuilder receiver and
 * freezes the result. Passing that receiver on as this lets each configure function take a plain
 * JsonBuilder parameter. The instance returned here uses the "jvmType" class discriminator that
 * configurePlayerJson sets.
 */
private fun createTypelessJson(): Json = Json { configurePlayerJson(this) }

/**
 * Wraps configureFullJson and is called only from the jsonSimple initializer.
 */
private fun createDiscriminatedJson(): Json = Json { configureFullJson(this) }

/**
 * Wraps configureOfflineJson for the jsonOffline initializer.
 */
private fun createLenientJson(): Json = Json { configureOfflineJson(this) }

/**
 * Wraps configureCafJson for the jsonDefault initializer.
 */
private fun createCompactJson(): Json = Json { configureCafJson(this) }

/**
 * Configures an instance for source configurations. Each nested config type gets its own
 * contextual serializer, and SourceConfig gets one polymorphic subtype.
 */
private fun configureFullJson(builder: JsonBuilder) {
    // apply is used only for its side effects on the builder. Json reads the builder's properties
    // after the outer block returns, so the order of the assignments below does not matter.
    builder.apply {
        // Assigning replaces the builder's default empty module instead of merging with it, so
        // this instance has exactly the registrations listed here and no others.
        serializersModule = SerializersModule {
            // A contextual entry applies to that exact class only, not to its subclasses. It is
            // what the module's getContextual returns, and @Contextual properties and module-based
            // serializer lookups use that result.
            contextual(SourceConfig::class, SourceConfigSerializer)
            contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
            contextual(VrConfig::class, VrConfigSerializer)
            contextual(SourceLiveConfig::class, SourceLiveConfigSerializer)
            contextual(TargetSynchronizationConfig::class, TargetSynchronizationConfigSerializer)
            contextual(SourceNetworkConfig::class, SourceNetworkConfigSerializer)
            contextual(SourceAdaptationConfig::class, SourceAdaptationConfigSerializer)
            contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
            contextual(SubtitleTrack::class, SubtitleTrackSerializer)

            // With this entry, a value declared as SourceConfig whose runtime class is
            // OfflineSourceConfig is encoded by OfflineSourceConfigSerializer. The object gets a
            // "jvmType" key holding that serializer's descriptor serial name, and on decode the
            // same key value selects the serializer again.
            polymorphic(SourceConfig::class) {
                subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            }
        }
        // Writes properties even when they equal their declared defaults, for serializers that
        // consult this flag, so the reading side does not have to know those defaults.
        encodeDefaults = true
        // Names the JSON key that carries the serial name of a polymorphic value's runtime type.
        // The key must not match a property name of any registered polymorphic subclass, because
        // Json checks its module for such collisions when it is constructed.
        classDiscriminator = "jvmType"
        // Makes decoding skip JSON keys that match no property instead of throwing, so input that
        // carries extra fields still decodes.
        ignoreUnknownKeys = true
    }
}

/**
 * Configures the instance for offline content: OfflineContent plus a subset of the source-config
 * serializers from configureFullJson. The live, synchronization, network, adaptation and
 * subtitle-track entries are left out, so lookups through this module for those types find no
 * contextual entry.
 */
private fun configureOfflineJson(builder: JsonBuilder) {
    builder.apply {
        // Replaces the default module, so only the six contextual classes and the one polymorphic
        // mapping below exist in this instance.
        serializersModule = SerializersModule {
            contextual(OfflineContent::class, OfflineContentSerializer)
            contextual(SourceConfig::class, SourceConfigSerializer)
            contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
            contextual(VrConfig::class, VrConfigSerializer)
            contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
            // Same SourceConfig to OfflineSourceConfig mapping as configureFullJson, so
            // polymorphic source configs written by either instance carry the same "jvmType"
            // value.
            polymorphic(SourceConfig::class) {
                subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            }
        }
        // These three flags have the same values in all four configure functions, so the
        // discriminator key and the handling of defaults and unknown keys are identical across the
        // instances.
        encodeDefaults = true
        classDiscriminator = "jvmType"
        ignoreUnknownKeys = true
    }
}

/**
 * Configures the instance behind jsonMetadata in three layers. First come contextual entries for
 * every concrete event and for the data types events carry. Next are polymorphic subtype tables
 * for bases such as Metadata.Entry, Ad, AdBreak, Quality and the bandwidth and fallback configs.
 * Last are registerSubclasses calls that place every event under Event and under PlayerEvent or
 * SourceEvent. Contextual entries serve exact classes, while encoding through a base type needs
 * the polymorphic tables.
 */
private fun configurePlayerJson(builder: JsonBuilder) {
    builder.apply {
        serializersModule = SerializersModule {
            // One contextual entry per PlayerEvent subtype, so a lookup by concrete event class
            // returns its serializer directly. Each of these classes is also registered
            // polymorphically further down with the same serializer object, so both paths write
            // the same fields, and the polymorphic path adds the discriminator.
            contextual(PlayerEvent.AdBreakStarted::class, AdBreakStartedSerializer)
            contextual(PlayerEvent.AdBreakFinished::class, AdBreakFinishedSerializer)
            contextual(PlayerEvent.AdError::class, AdErrorSerializer)
            contextual(PlayerEvent.AdStarted::class, AdStartedSerializer)
            contextual(PlayerEvent.AdClicked::class, AdClickedSerializer)
            contextual(PlayerEvent.AdFinished::class, AdFinishedSerializer)
            contextual(PlayerEvent.AdLinearityChanged::class, AdLinearityChangedSerializer)
            contextual(PlayerEvent.AdManifestLoad::class, AdManifestLoadSerializer)
            contextual(PlayerEvent.AdManifestLoaded::class, AdManifestLoadedSerializer)
            contextual(PlayerEvent.AdQuartile::class, AdQuartileSerializer)
            contextual(PlayerEvent.AdScheduled::class, AdScheduledSerializer)
            contextual(PlayerEvent.AdSkipped::class, AdSkippedSerializer)
            contextual(PlayerEvent.AudioPlaybackQualityChanged::class, AudioPlaybackQualityChangedSerializer)
            contextual(PlayerEvent.CastAvailable::class, CastAvailableSerializer)
            contextual(PlayerEvent.CastPaused::class, CastPausedSerializer)
            contextual(PlayerEvent.CastPlaybackFinished::class, CastPlaybackFinishedSerializer)
            contextual(PlayerEvent.CastPlaying::class, CastPlayingSerializer)
            contextual(PlayerEvent.CastStarted::class, CastStartedSerializer)
            contextual(PlayerEvent.CastStart::class, CastStartSerializer)
            contextual(PlayerEvent.CastStopped::class, CastStoppedSerializer)
            contextual(PlayerEvent.CastTimeUpdated::class, CastTimeUpdatedSerializer)
            contextual(PlayerEvent.CastWaitingForDevice::class, CastWaitingForDeviceSerializer)
            contextual(PlayerEvent.CueEnter::class, CueEnterEventSerializer)
            contextual(PlayerEvent.CueExit::class, CueExitSerializer)
            contextual(PlayerEvent.Destroy::class, DestroySerializer)
            contextual(PlayerEvent.DroppedVideoFrames::class, DroppedVideoFramesSerializer)
            contextual(PlayerEvent.DvrWindowExceeded::class, DvrWindowExceededSerializer)
            contextual(PlayerEvent.Error::class, ErrorEventSerializer)
            contextual(PlayerEvent.Warning::class, WarningSerializer)
            contextual(PlayerEvent.FullscreenEnabled::class, FullscreenEnabledSerializer)
            contextual(PlayerEvent.FullscreenDisabled::class, FullscreenDisabledSerializer)
            contextual(PlayerEvent.FullscreenEnter::class, FullscreenEnterSerializer)
            contextual(PlayerEvent.FullscreenExit::class, FullscreenExitSerializer)
            contextual(PlayerEvent.Impression::class, ImpressionSerializer)
            contextual(PlayerEvent.LicenseValidated::class, LicenseValidatedSerializer)
            contextual(PlayerEvent.Metadata::class, PlayerMetadataEventSerializer)
            contextual(PlayerEvent.Muted::class, PlayerEventMutedSerializer)
            contextual(PlayerEvent.PictureInPictureAvailabilityChanged::class, PictureInPictureAvailabilityChangedSerializer)
            contextual(PlayerEvent.PictureInPictureEnter::class, PictureInPictureEnterSerializer)
            contextual(PlayerEvent.PictureInPictureExit::class, PictureInPictureExitSerializer)
            contextual(PlayerEvent.PlaybackFinished::class, PlaybackFinishedSerializer)
            contextual(PlayerEvent.Active::class, ActiveEventSerializer)
            contextual(PlayerEvent.Inactive::class, InactiveSerializer)
            contextual(PlayerEvent.SourceAdded::class, SourceAddedSerializer)
            contextual(PlayerEvent.SourceRemoved::class, SourceRemovedEventSerializer)
            contextual(PlayerEvent.Play::class, PlayEventSerializer)
            contextual(PlayerEvent.Playing::class, PlayingSerializer)
            contextual(PlayerEvent.Paused::class, PausedSerializer)
            contextual(PlayerEvent.PlaylistTransition::class, PlaylistTransitionSerializer)
            contextual(PlayerEvent.Ready::class, ReadySerializer)
            contextual(PlayerEvent.RenderFirstFrame::class, RenderFirstFrameSerializer)
            contextual(PlayerEvent.Seek::class, PlayerEventSeekSerializer)
            contextual(PlayerEvent.Seeked::class, SeekedSerializer)
            contextual(PlayerEvent.StallEnded::class, StallEndedSerializer)
            contextual(PlayerEvent.StallStarted::class, StallStartedSerializer)
            contextual(PlayerEvent.TimeChanged::class, TimeChangedSerializer)
            contextual(PlayerEvent.TimeShift::class, TimeShiftSerializer)
            contextual(PlayerEvent.TimeShifted::class, TimeShiftedSerializer)
            contextual(PlayerEvent.Unmuted::class, UnmutedSerializer)
            contextual(PlayerEvent.VideoPlaybackQualityChanged::class, VideoPlaybackQualityChangedSerializer)
            contextual(PlayerEvent.VideoSizeChanged::class, VideoSizeChangedSerializer)
            contextual(PlayerEvent.VrStereoChanged::class, VrStereoChangedSerializer)
            contextual(PlayerEvent.VrViewingDirectionChanged::class, VrViewingDirectionChangedSerializer)
            contextual(PlayerEvent.VrViewingDirectionChange::class, VrViewingDirectionChangeSerializer)
            contextual(PlayerEvent.ScalingModeChanged::class, ScalingModeChangedSerializer)
            // Same pattern for the SourceEvent subtypes. A new event type needs an entry here and
            // a matching registerSubclasses call further down, otherwise it is reachable only by
            // its exact class or only through its base.
            contextual(SourceEvent.AudioAdded::class, AudioAddedSerializer)
            contextual(SourceEvent.AudioTrackAdded::class, AudioTrackAddedSerializer)
            contextual(SourceEvent.AudioTrackChanged::class, AudioTrackChangedSerializer)
            contextual(SourceEvent.AudioChanged::class, AudioChangedSerializer)
            contextual(SourceEvent.AudioTracksChanged::class, AudioTracksChangedSerializer)
            contextual(SourceEvent.AudioDownloadQualityChanged::class, AudioDownloadQualityChangedSerializer)
            contextual(SourceEvent.AudioQualityChanged::class, AudioQualityChangedSerializer)
            contextual(SourceEvent.AudioQualityAdded::class, AudioQualityAddedSerializer)
            contextual(SourceEvent.AudioQualityRemoved::class, AudioQualityRemovedSerializer)
            contextual(SourceEvent.AudioQualitiesChanged::class, AudioQualitiesChangedSerializer)
            contextual(SourceEvent.AudioRemoved::class, AudioRemovedSerializer)
            contextual(SourceEvent.AudioTrackRemoved::class, AudioTrackRemovedSerializer)
            contextual(SourceEvent.DownloadFinished::class, DownloadFinishedSerializer)
            contextual(SourceEvent.DrmDataParsed::class, DrmDataParsedSerializer)
            contextual(SourceEvent.DurationChanged::class, DurationChangedSerializer)
            contextual(SourceEvent.Error::class, SourceErrorEventSerializer)
            contextual(SourceEvent.Warning::class, SourceWarningSerializer)
            contextual(SourceEvent.Load::class, SourceEventLoadSerializer)
            contextual(SourceEvent.Loaded::class, SourceLoadedSerializer)
            contextual(SourceEvent.Unloaded::class, SourceUnloadedSerializer)
            contextual(SourceEvent.MetadataParsed::class, MetadataParsedEventSerializer)
            contextual(SourceEvent.SubtitleTrackAdded::class, SubtitleTrackAddedSerializer)
            contextual(SourceEvent.SubtitleAdded::class, SubtitleAddedSerializer)
            contextual(SourceEvent.SubtitleTrackChanged::class, SubtitleTrackChangedSerializer)
            contextual(SourceEvent.SubtitleChanged::class, SubtitleChangedSerializer)
            contextual(SourceEvent.SubtitleTrackRemoved::class, SubtitleTrackRemovedSerializer)
            contextual(SourceEvent.SubtitleRemoved::class, SubtitleRemovedSerializer)
            contextual(SourceEvent.SubtitleTracksChanged::class, SubtitleTracksChangedSerializer)
            contextual(SourceEvent.VideoDownloadQualityChanged::class, VideoDownloadQualityChangedSerializer)
            contextual(SourceEvent.VideoQualityChanged::class, VideoQualityChangedSerializer)
            contextual(SourceEvent.VideoQualityAdded::class, VideoQualityAddedSerializer)
            contextual(SourceEvent.VideoQualityRemoved::class, VideoQualityRemovedSerializer)
            contextual(SourceEvent.VideoQualitiesChanged::class, VideoQualitiesChangedSerializer)

            // For values declared as Event, PlayerEvent or SourceEvent, the contextual serializer
            // is a PolymorphicSerializer. It writes "jvmType" with the runtime subtype's serial
            // name and hands the remaining fields to the serializer registered for that subtype
            // under the same base. For example, a PlayerEvent.Ready encoded as Event is found
            // under base Event, written by ReadySerializer and tagged with ReadySerializer's
            // serial name. Decoding reads that tag to choose ReadySerializer again.
            contextual(Event::class, PolymorphicSerializer(Event::class))
            // A lookup under base PlayerEvent sees only classes registered with PlayerEvent as a
            // base, so SourceEvent subtypes are not resolvable through this serializer. The
            // SourceEvent serializer on the next line likewise does not see PlayerEvent subtypes.
            contextual(PlayerEvent::class, PolymorphicSerializer(PlayerEvent::class))
            contextual(SourceEvent::class, PolymorphicSerializer(SourceEvent::class))
            // SourceImpl gets a contextual entry for direct use. The same DefaultSourceSerializer
            // is registered under ManagedSource and Source further down for values declared as
            // those types.
            contextual(SourceImpl::class, DefaultSourceSerializer)
            contextual(SubtitleTrack::class, SubtitleTrackSerializer)
            contextual(MediaTrackRole::class, MediaTrackRoleSerializer)
            contextual(VideoQuality::class, VideoQualitySerializer)
            contextual(AudioTrack::class, AudioTrackSerializer)
            contextual(Thumbnail::class, ThumbnailSerializer)
            contextual(ViewingDirection::class, ViewingDirectionSerializer)
            // PlayerConfig, SourceConfig and their nested config sections each get an exact-class
            // entry, so a lookup through this module by any of these classes succeeds.
            contextual(PlayerConfig::class, PlayerConfigSerializer)
            contextual(HlsConfig::class, HlsConfigSerializer)
            contextual(InterstitialsConfig::class, InterstitialsConfigSerializer)
            contextual(SourceConfig::class, SourceConfigSerializer)
            contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            contextual(AudioQuality::class, AudioQualitySerializer)
            // android.net.Uri is a platform class without a generated serializer, so this module
            // needs an explicit entry for it.
            contextual(Uri::class, UriSerializer)
            contextual(StyleConfig::class, StyleConfigSerializer)
            contextual(PlaybackConfig::class, PlaybackConfigSerializer)
            contextual(LicensingConfig::class, LicensingConfigSerializer)
            contextual(DecoderConfig::class, DecoderConfigSerializer)
            contextual(AdvertisingConfig::class, AdvertisingConfigSerializer)
            contextual(RemoteControlConfig::class, RemoteControlConfigSerializer)
            contextual(AdaptationConfig::class, AdaptationConfigSerializer)
            contextual(LiveConfig::class, LiveConfigSerializer)
            contextual(TweaksConfig::class, TweaksConfigSerializer)
            contextual(BufferConfig::class, BufferConfigSerializer)
            contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
            contextual(VrConfig::class, VrConfigSerializer)
            contextual(SourceLiveConfig::class, SourceLiveConfigSerializer)
            contextual(TargetSynchronizationConfig::class, TargetSynchronizationConfigSerializer)
            contextual(SourceNetworkConfig::class, SourceNetworkConfigSerializer)
            contextual(SourceAdaptationConfig::class, SourceAdaptationConfigSerializer)
            contextual(AdItem::class, AdItemSerializer)
            contextual(LowLatencyConfig::class, LowLatencyConfigSerializer)
            contextual(SynchronizationConfigEntry::class, SynchronizationConfigEntrySerializer)
            // Each DeviceDescription subtype is reachable by its own class here and also through
            // the DeviceDescription polymorphic table below.
            contextual(DeviceDescription.ModelName::class, ModelNameSerializer)
            contextual(DeviceDescription.DeviceName::class, DeviceNameSerializer)
            // The base type maps to a PolymorphicSerializer, so a property declared as
            // LoadErrorFallbackConfig is written with a "jvmType" tag and resolved through this
            // base's polymorphic table below. The two subtype entries that follow serve lookups by
            // concrete class.
            contextual(LoadErrorFallbackConfig::class, PolymorphicSerializer(LoadErrorFallbackConfig::class))
            contextual(LoadErrorFallbackConfig.HttpStatusCode::class, HttpStatusCodeSerializer)
            contextual(LoadErrorFallbackConfig.Custom::class, LoadErrorFallbackConfigCustomSerializer)
            // Same base-plus-subtypes pattern as LoadErrorFallbackConfig, backed by the
            // BandwidthMeterType polymorphic table further down.
            contextual(BandwidthMeterType::class, PolymorphicSerializer(BandwidthMeterType::class))
            contextual(BandwidthMeterType.Default::class, BandwidthMeterDefaultSerializer)
            contextual(BandwidthMeterType.Experimental::class, BandwidthMeterExperimentalSerializer)
            // Same pattern again for BandwidthEstimationMode. Its two strategies are told apart by
            // the serial name written under "jvmType".
            contextual(
                BandwidthEstimationMode::class,
                PolymorphicSerializer(BandwidthEstimationMode::class)
            )
            contextual(BandwidthEstimationMode.SlidingPercentile::class, SlidingPercentileSerializer)
            contextual(
                BandwidthEstimationMode.ExponentialWeightedAverage::class,
                ExponentialWeightedAverageSerializer
            )
            contextual(com.bitmovin.player.api.buffer.BufferMediaTypeConfig::class, BufferMediaTypeConfigSerializer)
            contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
            contextual(AdSource::class, AdSourceSerializer)
            contextual(LowLatencySynchronizationConfig::class, LowLatencySynchronizationConfigSerializer)
            // android.graphics.Bitmap is also a platform type with no generated serializer, so
            // encoding one through this module depends on this entry.
            contextual(android.graphics.Bitmap::class, BitmapSerializer)
            contextual(SeekPosition::class, SeekPositionSerializer)
            // Concrete ad break and ad implementations get exact-class entries here. The
            // registerSubclasses calls below place the same serializer objects under the ad base
            // types.
            contextual(DefaultAdBreak::class, DefaultAdBreakSerializer)
            contextual(DefaultImaAdBreak::class, DefaultImaAdBreakSerializer)
            contextual(BitmovinAdBreak::class, BitmovinAdBreakSerializer)
            contextual(AdTag::class, AdTagSerializer)
            contextual(AdConfigBase::class, DefaultAdConfigSerializer)
            contextual(DefaultImaAdBreakConfig::class, ImaAdBreakConfigSerializer)
            contextual(DefaultImaAdData::class, DefaultImaAdDataSerializer)
            contextual(DefaultLinearAd::class, DefaultLinearAdSerializer)
            contextual(InterstitialLinearAd::class, InterstitialLinearAdSerializer)
            contextual(DefaultOverlayAd::class, DefaultOverlayAdSerializer)
            contextual(AdSystem::class, AdSystemSerializer)
            contextual(Advertiser::class, AdvertiserSerializer)
            contextual(AdvertisingConfig::class, AdvertisingConfigSerializer)
            contextual(Creative::class, CreativeSerializer)
            contextual(UniversalAdId::class, UniversalAdIdSerializer)
            contextual(AdSurvey::class, AdSurveySerializer)
            // Exact-class entries for license, DRM and each metadata payload type, so a lookup by
            // any of these concrete classes resolves through this module.
            contextual(AnalyticsLicenseData::class, AnalyticsLicenseDataSerializer)
            contextual(DrmData::class, DrmDataSerializer)
            contextual(ApicFrame::class, ApicFrameSerializer)
            contextual(BinaryFrame::class, BinaryFrameSerializer)
            contextual(ChapterFrame::class, ChapterFrameSerializer)
            contextual(ChapterTocFrame::class, ChapterTocFrameSerializer)
            contextual(CommentFrame::class, CommentFrameSerializer)
            contextual(DateRangeMetadata::class, DateRangeMetadataSerializer)
            contextual(EventMessage::class, EventMessageSerializer)
            contextual(GeobFrame::class, GeobFrameSerializer)
            contextual(PrivFrame::class, PrivFrameSerializer)
            contextual(ScteMessage::class, ScteMessageSerializer)
            contextual(Metadata::class, MetadataSerializer)
            // CastPayload and LinearAdUiConfig get exact-class entries only. Neither is placed in
            // a polymorphic table here.
            contextual(CastPayload::class, CastPayloadSerializer)
            contextual(LinearAdUiConfig::class, LinearAdUiConfigSerializer)

            // DateRangeMetadata, EventMessage and ScteMessage are registered only under
            // Metadata.Entry. The ID3 frames below are registered under both Metadata.Entry and
            // Id3Frame, so a frame decodes whether its declared type is the generic entry or the
            // frame base.
            polymorphic(Metadata.Entry::class) {
                subclass(DateRangeMetadata::class, DateRangeMetadataSerializer)
                subclass(EventMessage::class, EventMessageSerializer)
                subclass(ScteMessage::class, ScteMessageSerializer)
            }

            // Each call expands into two polymorphic registrations, one per base. For example,
            // ApicFrame ends up in both the Metadata.Entry table and the Id3Frame table with
            // ApicFrameSerializer, and both tables tag it with the same serial name.
            registerSubclasses(ApicFrame::class, ApicFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerSubclasses(BinaryFrame::class, BinaryFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerSubclasses(ChapterFrame::class, ChapterFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerSubclasses(ChapterTocFrame::class, ChapterTocFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerSubclasses(CommentFrame::class, CommentFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerSubclasses(GeobFrame::class, GeobFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerSubclasses(PrivFrame::class, PrivFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerSubclasses(TextInformationFrame::class, TextInformationFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerSubclasses(UrlLinkFrame::class, UrlLinkFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            // Lets a value declared as DeviceDescription be written with a "jvmType" naming
            // ModelName or DeviceName, which the decoder needs to choose between them.
            polymorphic(DeviceDescription::class) {
                subclass(DeviceDescription.ModelName::class, ModelNameSerializer)
                subclass(DeviceDescription.DeviceName::class, DeviceNameSerializer)
            }
            // The overlay ad is tagged under Ad and OverlayAd, and the two linear implementations
            // under Ad, LinearAd and AdPod. Under each shared base, DefaultLinearAdSerializer and
            // InterstitialLinearAdSerializer must report different serial names, because the
            // builder throws when two subclasses of one base share a name.
            registerSubclasses(DefaultOverlayAd::class, DefaultOverlayAdSerializer, Ad::class, OverlayAd::class)
            registerSubclasses(DefaultLinearAd::class, DefaultLinearAdSerializer, Ad::class, LinearAd::class, AdPod::class)
            registerSubclasses(InterstitialLinearAd::class, InterstitialLinearAdSerializer, Ad::class, LinearAd::class, AdPod::class)

            // DefaultAdBreak and BitmovinAdBreak share the AdBreak and AdConfig bases, so their
            // serial names are what tells them apart when either is decoded through one of those
            // bases.
            registerSubclasses(
                DefaultAdBreak::class, DefaultAdBreakSerializer,
                AdBreak::class, AdConfig::class
            )
            registerSubclasses(
                BitmovinAdBreak::class, BitmovinAdBreakSerializer,
                AdBreak::class, AdConfig::class
            )
            // DefaultImaAdBreak is registered under every base it may be declared as, from
            // AdConfig through DefaultImaAdBreakConfig. A property of any of these eight types can
            // then decode a "jvmType" naming DefaultImaAdBreakSerializer's serial name.
            registerSubclasses(
                DefaultImaAdBreak::class, DefaultImaAdBreakSerializer,
                AdConfig::class, AdBreak::class,
                AdTagConfig::class, AdBreakConfig::class, ImaAdTagConfig::class,
                ImaAdBreakConfig::class, ImaAdBreak::class, DefaultImaAdBreakConfig::class
            )
            // AdConfigBase is registered under AdConfig alone. The AdConfig table then holds five
            // subclasses (DefaultAdBreak, BitmovinAdBreak, DefaultImaAdBreak, AdConfigBase and
            // DefaultImaAdBreakConfig), and their serial names must all differ.
            registerSubclasses(
                AdConfigBase::class, DefaultAdConfigSerializer,
                AdConfig::class
            )
            // Listing DefaultImaAdBreakConfig among its own bases lets a polymorphic serializer
            // whose base is that concrete class resolve instances of exactly that class.
            // DefaultImaAdBreak is also in that table, so the tag distinguishes the two.
            registerSubclasses(
                DefaultImaAdBreakConfig::class, ImaAdBreakConfigSerializer,
                AdConfig::class, AdTagConfig::class, AdBreakConfig::class, ImaAdTagConfig::class,
                ImaAdBreakConfig::class, DefaultImaAdBreakConfig::class
            )

            // AdData is opened twice. Repeated polymorphic blocks for one base add to the same
            // table instead of replacing it, so AdData ends up with both DefaultImaAdData and
            // DefaultAdData.
            polymorphic(AdData::class) {
                subclass(DefaultImaAdData::class, DefaultImaAdDataSerializer)
            }
            // A lookup under VastAdData finds only DefaultImaAdData, because that is the only
            // subclass registered for this base.
            polymorphic(VastAdData::class) {
                subclass(DefaultImaAdData::class, DefaultImaAdDataSerializer)
            }
            polymorphic(AdData::class) {
                subclass(DefaultAdData::class, BitmovinAdDataSerializer)
            }

            // SourceImpl becomes reachable when declared as ManagedSource or as Source, in both
            // cases through DefaultSourceSerializer.
            registerSubclasses(SourceImpl::class, DefaultSourceSerializer, ManagedSource::class, Source::class)
            // Same OfflineSourceConfig mapping as the other two source-config instances, so the
            // tag written for it is the same in all three.
            polymorphic(SourceConfig::class) {
                subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            }
            // Audio and video qualities share the Quality base, so a value declared as Quality
            // keeps its kind through its "jvmType" tag.
            polymorphic(Quality::class) {
                subclass(AudioQuality::class, AudioQualitySerializer)
                subclass(VideoQuality::class, VideoQualitySerializer)
            }
            polymorphic(DeviceDescription::class) {
                subclass(DeviceDescription.ModelName::class, ModelNameSerializer)
                subclass(DeviceDescription.DeviceName::class, DeviceNameSerializer)
            }
            // This is the table behind the contextual PolymorphicSerializer for
            // LoadErrorFallbackConfig registered above. An HttpStatusCode encoded as the base
            // becomes an object with "jvmType" set to HttpStatusCodeSerializer's serial name, plus
            // that serializer's fields. On decode, that tag value picks HttpStatusCodeSerializer
            // again, and a tag that matches no entry here fails with a serialization error.
            polymorphic(LoadErrorFallbackConfig::class) {
                subclass(LoadErrorFallbackConfig.HttpStatusCode::class, HttpStatusCodeSerializer)
                subclass(LoadErrorFallbackConfig.Custom::class, LoadErrorFallbackConfigCustomSerializer)
            }
            // Table behind the contextual PolymorphicSerializer for BandwidthMeterType. Default
            // and Experimental are told apart by their serial names.
            polymorphic(BandwidthMeterType::class) {
                subclass(BandwidthMeterType.Default::class, BandwidthMeterDefaultSerializer)
                subclass(
                    BandwidthMeterType.Experimental::class,
                    BandwidthMeterExperimentalSerializer
                )
            }
            // Table behind the contextual PolymorphicSerializer for BandwidthEstimationMode.
            // SlidingPercentile and ExponentialWeightedAverage must report different serial names.
            polymorphic(BandwidthEstimationMode::class) {
                subclass(BandwidthEstimationMode.SlidingPercentile::class, SlidingPercentileSerializer)
                subclass(
                    BandwidthEstimationMode.ExponentialWeightedAverage::class,
                    ExponentialWeightedAverageSerializer
                )
            }

            // Every PlayerEvent subtype is placed under both Event and PlayerEvent with the
            // serializer its contextual entry above uses. These are the tables the Event and
            // PlayerEvent PolymorphicSerializers resolve against. Dropping a line here leaves that
            // event encodable by exact class but not as Event or PlayerEvent.
            registerSubclasses(PlayerEvent.AdBreakStarted::class, AdBreakStartedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AdBreakFinished::class, AdBreakFinishedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AdError::class, AdErrorSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AdStarted::class, AdStartedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AdClicked::class, AdClickedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AdFinished::class, AdFinishedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AdLinearityChanged::class, AdLinearityChangedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AdManifestLoad::class, AdManifestLoadSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AdManifestLoaded::class, AdManifestLoadedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AdQuartile::class, AdQuartileSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AdScheduled::class, AdScheduledSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AdSkipped::class, AdSkippedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.AudioPlaybackQualityChanged::class, AudioPlaybackQualityChangedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.CastAvailable::class, CastAvailableSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.CastPaused::class, CastPausedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.CastPlaybackFinished::class, CastPlaybackFinishedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.CastPlaying::class, CastPlayingSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.CastStarted::class, CastStartedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.CastStart::class, CastStartSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.CastStopped::class, CastStoppedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.CastTimeUpdated::class, CastTimeUpdatedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.CastWaitingForDevice::class, CastWaitingForDeviceSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.CueEnter::class, CueEnterEventSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.CueExit::class, CueExitSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Destroy::class, DestroySerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.DroppedVideoFrames::class, DroppedVideoFramesSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.DvrWindowExceeded::class, DvrWindowExceededSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Error::class, ErrorEventSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Warning::class, WarningSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.FullscreenEnabled::class, FullscreenEnabledSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.FullscreenDisabled::class, FullscreenDisabledSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.FullscreenEnter::class, FullscreenEnterSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.FullscreenExit::class, FullscreenExitSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Impression::class, ImpressionSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.LicenseValidated::class, LicenseValidatedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Metadata::class, PlayerMetadataEventSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Muted::class, PlayerEventMutedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.PictureInPictureAvailabilityChanged::class, PictureInPictureAvailabilityChangedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.PictureInPictureEnter::class, PictureInPictureEnterSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.PictureInPictureExit::class, PictureInPictureExitSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.PlaybackFinished::class, PlaybackFinishedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Active::class, ActiveEventSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Inactive::class, InactiveSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.SourceAdded::class, SourceAddedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.SourceRemoved::class, SourceRemovedEventSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Play::class, PlayEventSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Playing::class, PlayingSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Paused::class, PausedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.PlaylistTransition::class, PlaylistTransitionSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Ready::class, ReadySerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.RenderFirstFrame::class, RenderFirstFrameSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Seek::class, PlayerEventSeekSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Seeked::class, SeekedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.StallEnded::class, StallEndedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.StallStarted::class, StallStartedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.TimeChanged::class, TimeChangedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.TimeShift::class, TimeShiftSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.TimeShifted::class, TimeShiftedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.Unmuted::class, UnmutedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.VideoPlaybackQualityChanged::class, VideoPlaybackQualityChangedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.VideoSizeChanged::class, VideoSizeChangedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.VrStereoChanged::class, VrStereoChangedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.VrViewingDirectionChanged::class, VrViewingDirectionChangedSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.VrViewingDirectionChange::class, VrViewingDirectionChangeSerializer, Event::class, PlayerEvent::class)
            registerSubclasses(PlayerEvent.ScalingModeChanged::class, ScalingModeChangedSerializer, Event::class, PlayerEvent::class)
            // Every SourceEvent subtype goes under Event and SourceEvent but not under
            // PlayerEvent. The Event table therefore holds both families, and no serial name may
            // appear in both.
            registerSubclasses(SourceEvent.AudioAdded::class, AudioAddedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.AudioTrackAdded::class, AudioTrackAddedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.AudioTrackChanged::class, AudioTrackChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.AudioChanged::class, AudioChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.AudioTracksChanged::class, AudioTracksChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.AudioDownloadQualityChanged::class, AudioDownloadQualityChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.AudioQualityChanged::class, AudioQualityChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.AudioQualityAdded::class, AudioQualityAddedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.AudioQualityRemoved::class, AudioQualityRemovedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.AudioQualitiesChanged::class, AudioQualitiesChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.AudioRemoved::class, AudioRemovedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.AudioTrackRemoved::class, AudioTrackRemovedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.DownloadFinished::class, DownloadFinishedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.DrmDataParsed::class, DrmDataParsedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.DurationChanged::class, DurationChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.Error::class, SourceErrorEventSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.Warning::class, SourceWarningSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.Load::class, SourceEventLoadSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.Loaded::class, SourceLoadedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.Unloaded::class, SourceUnloadedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.MetadataParsed::class, MetadataParsedEventSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.SubtitleTrackAdded::class, SubtitleTrackAddedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.SubtitleAdded::class, SubtitleAddedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.SubtitleTrackChanged::class, SubtitleTrackChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.SubtitleChanged::class, SubtitleChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.SubtitleTrackRemoved::class, SubtitleTrackRemovedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.SubtitleRemoved::class, SubtitleRemovedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.SubtitleTracksChanged::class, SubtitleTracksChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.VideoDownloadQualityChanged::class, VideoDownloadQualityChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.VideoQualityChanged::class, VideoQualityChangedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.VideoQualityAdded::class, VideoQualityAddedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.VideoQualityRemoved::class, VideoQualityRemovedSerializer, Event::class, SourceEvent::class)
            registerSubclasses(SourceEvent.VideoQualitiesChanged::class, VideoQualitiesChangedSerializer, Event::class, SourceEvent::class)
        }
        // Same three flags as the other instances. With ignoreUnknownKeys, event payloads that
        // carry more keys than a serializer reads still decode.
        encodeDefaults = true
        classDiscriminator = "jvmType"
        ignoreUnknownKeys = true
    }
}

/**
 * Configures the instance for cast source options. Its module holds only CafSourceOptions, so no
 * event, config or polymorphic mapping is available through it.
 */
private fun configureCafJson(builder: JsonBuilder) {
    builder.apply {
        serializersModule = SerializersModule {
            contextual(CafSourceOptions::class, CafSourceOptionsSerializer)
        }
        encodeDefaults = true
        classDiscriminator = "jvmType"
        ignoreUnknownKeys = true
    }
}

// Registers the subclass with its serializer as a polymorphic subclass of each of the given bases.
private fun SerializersModuleBuilder.registerSubclasses(
    subclass: KClass<*>,
    serializer: KSerializer<*>,
    vararg bases: KClass<*>
) {
    // Each base gets its own registration, and with no bases the call registers nothing. The casts
    // remove the compile-time check that subclass extends base, so callers must pass only real
    // supertypes of subclass.
    bases.forEach { base ->
        @Suppress("UNCHECKED_CAST")
        registerPolymorphicSubclass(base as KClass<Any>, subclass as KClass<Any>, serializer)
    }
}

/**
 * Opens a polymorphic block for one base and adds one subclass to it. Polymorphic tables
 * accumulate, so calling this many times for the same base builds up that base's subclass list.
 * The builder throws if this subclass is already under base with a different serializer, or if
 * another subclass there has the same serial name.
 */
private fun SerializersModuleBuilder.registerPolymorphicSubclass(
    base: KClass<Any>,
    subclass: KClass<Any>,
    serializer: KSerializer<*>
) {
    polymorphic(base) {
        // subclass needs a KSerializer whose type matches the KClass, so the star-projected
        // serializer is cast to KSerializer<Any>. The cast is unchecked and erased, so a
        // serializer meant for a different class is not caught here.
        @Suppress("UNCHECKED_CAST")
        this.subclass(subclass, serializer as KSerializer<Any>)
    }
}
