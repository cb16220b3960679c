/*
 * Converts parsed VAST inline and wrapper data into Player API media files and TrackingEvent
 * lists, with the internal functions acting as thin entry points to private extensions. Error,
 * impression and viewable-impression lists put wrapper entries ahead of the InLine's own. Linear
 * tracking events and VideoClicks look at the Linear data first. Progress offsets are parsed from
 * percentage or hh:mm:ss strings. Media file selection converts each VastMediaFile to a MediaFile
 * so the OnSelectAdQuality callback works on API types, then maps its choice back.
 */
package com.bitmovin.player.core.ads3

import ad.vast.InLine
import ad.vast.Linear
import ad.vast.Linear2
import ad.vast.VastDeliveryType
import ad.vast.VastEventType
import ad.vast.VastMediaFile
import ad.vast.VastTrackingEvent
import ad.vast.VideoClicks
import ad.vast.Wrapper
import com.bitmovin.player.api.advertising.vast.AdQualitySelectionContext
import com.bitmovin.player.api.advertising.vast.MediaFile
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import com.bitmovin.player.api.advertising.vast.OnSelectAdQuality
import com.bitmovin.player.core.ads.events.Offset
import com.bitmovin.player.core.ads.events.TrackingEvent

// Maps the parsed VAST model to the Player API model and to tracking events.

private val flvMimeTypes = listOf("video/x-flv")

/**
 * Matches a whole-number percentage such as "25%"; decimals do not match.
 */
private val percentOffsetPattern = Regex("(\\d+)%")

/**
 * Matches three colon-separated integer groups read as hours, minutes and seconds; a fractional
 * part stops the match.
 */
private val timeOffsetPattern = Regex("(\\d+):(\\d+):(\\d+)")

internal fun getFlvMimeTypes(): List<String> = flvMimeTypes

internal fun getBitrate(mediaFile: VastMediaFile): Long = mediaFile.getBitrateOrMax()

internal fun selectMediaFile(
    onSelectAdQuality: OnSelectAdQuality,
    availableMediaFiles: List<VastMediaFile>,
    bestMatch: VastMediaFile,
    bitrate: Long,
): VastMediaFile? = onSelectAdQuality.pickMediaFile(availableMediaFiles, bestMatch, bitrate)

internal fun getImpressionUrls(inLine: InLine, wrappers: List<Wrapper>): List<TrackingEvent.Error> =
    inLine.collectImpressionUrls(wrappers)

internal fun getTrackingResources(inLine: InLine, wrappers: List<Wrapper>): List<TrackingEvent.ViewableImpression> =
    inLine.buildTrackingResources(wrappers)

internal fun getLinearTrackingEvents(videoClicks: VideoClicks?): List<TrackingEvent> =
    videoClicks.toLinearTrackingEvents()

internal fun getNonBlankResources(inLine: InLine, wrappers: List<Wrapper>): List<TrackingEvent.Impression> =
    collectResources(inLine, wrappers)

internal fun getLinearCreative(linear: Linear, wrappers: List<Wrapper>): VideoClicks? =
    linear.findLinearCreative(wrappers)

internal fun getTrackingEvents(linear: Linear2, wrappers: List<Wrapper>): List<TrackingEvent> =
    linear.collectTrackingEvents(wrappers)

/**
 * Falls back from bitrate to maxBitrate, then to Long.MAX_VALUE when neither is set; e.g. bitrate
 * null and maxBitrate 800 gives 800.
 */
private fun VastMediaFile.getBitrateOrMax(): Long {
    return bitrate?.toLong()
        ?: maxBitrate?.toLong()
        ?: Long.MAX_VALUE
}

private fun InLine.collectImpressionUrls(wrappers: List<Wrapper>): List<TrackingEvent.Error> {
    // Error URLs from every wrapper come first, in wrapper order, followed by the inline's own,
    // each becoming a TrackingEvent.Error.
    return (wrappers.flatMap { it.errors } + errors)
        .map { TrackingEvent.Error(url = it) }
}

private fun InLine.buildTrackingResources(wrappers: List<Wrapper>): List<TrackingEvent.ViewableImpression> {
    // Null viewableImpression entries are skipped; each remaining resource yields its
    // undetermined, then not viewable, then viewable URLs, all tagged with that resource's id.
    return (wrappers.map { it.viewableImpression } + viewableImpression)
        .filterNotNull()
        .flatMap { resource ->
            val id = resource.id
            val viewable = resource.viewables.map {
                TrackingEvent.ViewableImpression(
                    resourceUrl = it,
                    id = id,
                    viewable = true,
                )
            }
            val notViewable = resource.notViewables.map {
                TrackingEvent.ViewableImpression(
                    resourceUrl = it,
                    id = id,
                    viewable = false,
                )
            }
            val viewUndetermined = resource.viewUndetermineds.map {
                TrackingEvent.ViewableImpression(
                    resourceUrl = it,
                    id = id,
                    viewable = null,
                )
            }
            viewUndetermined + notViewable + viewable
        }
}

/**
 * Impressions whose URL is exactly "about:blank" are dropped; wrapper impressions precede the
 * inline ones.
 */
private fun collectResources(inLine: InLine, wrappers: List<Wrapper>): List<TrackingEvent.Impression> =
    (wrappers.flatMap { it.impressions } + inLine.impressions)
        .filter { it.url != "about:blank" }
        .map {
            TrackingEvent.Impression(
                resourceUrl = it.url,
                id = it.id,
            )
        }

/**
 * A null VideoClicks yields an empty list; custom clicks are listed before click trackings.
 */
private fun VideoClicks?.toLinearTrackingEvents(): List<TrackingEvent> {
    this ?: return emptyList()

    return customClicks.map { TrackingEvent.CustomClick(it.url, it.id) } +
        clickTrackings.map { TrackingEvent.Click(it.url, it.id) }
}

private fun Linear2.collectTrackingEvents(wrappers: List<Wrapper>): List<TrackingEvent> {
    // The Linear2's own events come first, then those of every linear creative in each wrapper;
    // event types without a mapping are dropped.
    return (trackingEvents + wrappers.flatMap { it.creatives.mapNotNull { creative -> creative.linear } }
        .flatMap { it.trackingEvents })
        .mapNotNull { it.toTrackingEvent() }
}

private fun VastTrackingEvent.toTrackingEvent(): TrackingEvent? {
    return when (type) {
        VastEventType.Mute -> TrackingEvent.Mute(url)
        VastEventType.Unmute -> TrackingEvent.Unmute(url)
        VastEventType.Pause -> TrackingEvent.Pause(url)
        VastEventType.Resume -> TrackingEvent.Resume(url)
        VastEventType.Rewind -> TrackingEvent.Rewind(url)
        VastEventType.Skip -> TrackingEvent.Skip(url)
        VastEventType.Start -> TrackingEvent.Start(url)
        VastEventType.FirstQuartile -> TrackingEvent.FirstQuartile(url)
        VastEventType.Midpoint -> TrackingEvent.Midpoint(url)
        VastEventType.ThirdQuartile -> TrackingEvent.ThirdQuartile(url)
        VastEventType.Complete -> TrackingEvent.Complete(url)
        VastEventType.AcceptInvitationLinear -> TrackingEvent.AcceptInvitationLinear(url)
        VastEventType.TimeSpentViewing -> TrackingEvent.TimeSpentViewing(url)
        VastEventType.OtherAdInteraction -> TrackingEvent.OtherAdInteraction(url)
        // A Progress offset that is missing or unparseable becomes a zero-second time offset.
        VastEventType.Progress -> TrackingEvent.Progress(url, parseOffset(offset) ?: Offset.Time(0.0))
        else -> null
    }
}

/**
 * Worked example: "25%" gives Fraction(0.25); "00:01:30" folds 0, then 0*60+1=1, then 1*60+30=90,
 * giving Time(90.0); any other string returns null.
 */
private fun parseOffset(offset: String?): Offset? {
    offset ?: return Offset.Time(0.0)

    percentOffsetPattern.matchEntire(offset)?.let {
        return Offset.Fraction(it.groupValues[1].toDouble() / 100.0)
    }

    timeOffsetPattern.matchEntire(offset)?.let { matchResult ->
        return matchResult.groupValues.drop(1)
            .fold(0.0) { acc, value -> acc * 60 + value.toDouble() }
            .let { seconds -> Offset.Time(seconds) }
    }

    return null
}

/**
 * Each VastMediaFile is keyed by its MediaFile form so the callback's choice can be mapped back; a
 * choice not found among the keys yields null.
 */
private fun OnSelectAdQuality.pickMediaFile(
    availableMediaFiles: List<VastMediaFile>,
    bestMatch: VastMediaFile,
    bitrate: Long,
): VastMediaFile? =
    availableMediaFiles.associateBy { it.toMediaFile() }
        .let { mediaFileMap ->
            val availableMediaFiles = mediaFileMap.keys.toList()
            mediaFileMap[this.selectAdQuality(
                AdQualitySelectionContext(availableMediaFiles, bestMatch.toMediaFile(), bitrate),
            )]
        }

/**
 * Copies fields one to one, converting the VAST delivery type to the API enum.
 */
private fun VastMediaFile.toMediaFile(): MediaFile =
    MediaFile(
        url = url,
        deliveryType = when (deliveryType) {
            VastDeliveryType.Progressive ->
                MediaFileDeliveryType.Progressive
            VastDeliveryType.Streaming ->
                MediaFileDeliveryType.Streaming
        },
        mimeType = mimeType,
        width = width,
        height = height,
        bitrate = bitrate,
        minBitrate = minBitrate,
        maxBitrate = maxBitrate,
        scalable = scalable,
        maintainAspectRatio = maintainAspectRatio,
        apiFramework = apiFramework,
        codec = codec,
        fileSize = fileSize,
    )

/**
 * The Linear's own VideoClicks win; otherwise wrappers are searched from last to first, checking
 * only the first linear creative in each, and a linear without VideoClicks moves the search to the
 * next wrapper.
 */
private fun Linear.findLinearCreative(wrappers: List<Wrapper>): VideoClicks? {
    videoClicks?.let {
        return it
    }

    for (i in wrappers.lastIndex downTo 0) {
        wrappers[i].creatives.firstNotNullOfOrNull { it.linear }?.let {
            it.videoClicks?.let { videoClicks ->
                return videoClicks
            }
        }
    }

    return null
}
