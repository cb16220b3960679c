/*
 * Derives window properties used elsewhere. A window counts as dynamic when media3 flags it so, or
 * when it has no manifest and is live, which then selects the End reference point.
 */
package com.bitmovin.player.core.exoplayer

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.api.source.TimelineReferencePoint

/**
 * [TimelineReferencePoint.End] for dynamic windows, [TimelineReferencePoint.Start] otherwise.
 */
internal val Timeline.Window.timelineReferencePoint: TimelineReferencePoint
    get() = if (this.isDynamicWindow) TimelineReferencePoint.End else TimelineReferencePoint.Start

internal val Timeline.Window.hlsManifest: HlsManifest?
    get() = manifest as? HlsManifest

private val Timeline.Window.hasNoManifest: Boolean
    get() = manifest == null

internal val Timeline.Window.isDynamicWindow: Boolean
    get() = this.isDynamic || (this.hasNoManifest && this.isLive())
