/*
 * Pulls DRM-carrying formats out of loaded media and builds a license updater for a stored item.
 * The Pair extensions let callers read a possibly null pair without a null check of their own. The
 * DashManifest extensions resolve a StreamKey to its adaptation set or its representation. The two
 * finder functions scan all formats in order and return the first one that carries DRM init data.
 */
package com.bitmovin.player.core.offline3

import android.content.Context
import android.util.Pair
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.dash.manifest.Representation
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.source.TrackGroupArray
import com.bitmovin.player.offline.OfflineContent
import o7.a_2

/**
 * Yields null both when the pair is null and when its first value is null, so callers cannot tell
 * the two apart.
 */
internal fun <F, S> Pair<F, S>?.getFirstValue(): F? =
    this?.first

internal fun <F, S> Pair<F, S>?.getSecondValue(): S? =
    this?.second

/**
 * The StreamKey indices are used as they are, so an out-of-range periodIndex or groupIndex throws
 * instead of yielding a default.
 */
internal fun DashManifest.getAdaptationSetType(streamKey: StreamKey): Int =
    getPeriod(streamKey.periodIndex).adaptationSets[streamKey.groupIndex].type

internal fun DashManifest.findRepresentation(streamKey: StreamKey): Representation =
    getPeriod(streamKey.periodIndex).adaptationSets[streamKey.groupIndex].representations[streamKey.streamIndex]

/**
 * Flattens the formats of every stream element in order and returns the first with DRM init data,
 * or null if none has any.
 */
internal fun getManifestFormat(manifest: a_2): Format? = manifest.streamElements.flatMap { it.formats.asList() }.find { it.drmInitData != null }

/**
 * Collects formats period by period and then group by group, so with two periods holding groups
 * [A,B] and [C], the first DRM-carrying format among A, B, C wins.
 */
internal fun findDrmFormat(mediaPreparer: DownloadHelper): Format? {
    val formats =
        (0 until mediaPreparer.periodCount)
            .flatMap { periodIndex ->
                val trackGroups: TrackGroupArray = mediaPreparer.getTrackGroups(periodIndex)
                (0 until trackGroups.length)
                    .flatMap { trackGroupIndex ->
                        val formatsInTrack = trackGroups.get(trackGroupIndex).a
                        (0 until formatsInTrack.size).map { formatsInTrack[it] }
                    }
            }
    return formats.firstOrNull { it.drmInitData != null }
}

/**
 * The three listener callbacks are no-ops, so this task's warnings and info messages are dropped,
 * and removeEmptyLicense keeps its default of true.
 */
internal fun createOfflineTask(
    offlineContent: OfflineContent,
    userAgent: String,
    streamKeys: List<StreamKey>,
    context: Context,
): DrmLicenseUpdater2 =
    DrmLicenseUpdater2(
        offlineContent = offlineContent,
        userAgent = userAgent,
        streamKeys = streamKeys,
        sourceWarningCallback = { _, _ -> },
        sourceInfoCallback = { },
        offlineWarningCallback = { _, _ -> },
        context = context,
    )
