/*
 * Turns player position discontinuities into store actions that name the active period. A listener
 * registered at construction reads the new position's period uid and media item index. It then
 * looks up the window in the event's timeline, takes the source id from that window's media item
 * and dispatches both ids. dispose removes the listener, so an instance keeps receiving events
 * until it is disposed.
 */
package com.bitmovin.player.core.source

import com.bitmovin.media3.common.Player
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.getWindowOrNull
import com.bitmovin.player.core.exoplayer.sourceId
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.source2.PlaylistSources

internal class AnalyticsEventBridge(
    val store: PlaybackState,
    private val sourceProvider: PlaylistSources,
    private val exoPlayer: MediaPlayerCore,
) : Disposable {

    private val analyticsListener = object : AnalyticsListener {
        override fun onPositionDiscontinuity(
            eventTime: AnalyticsListener.EventTime,
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            // The event is ignored if the new position has no period uid or if its media item
            // index has no window in the current timeline.
            val periodUid = newPosition.periodUid ?: return
            val timeline = eventTime.currentTimeline
            val window =
                timeline.getWindowOrNull(newPosition.mediaItemIndex) ?: return
            val sourceId = window.mediaItem.sourceId
            // The raw period uid is wrapped with PeriodUid.of and sent together with the source id
            // of the item being played.
            store.dispatch(SourceAction.SetActivePeriodId(sourceId, PeriodUid.of(periodUid)))
        }
    }

    init {
        exoPlayer.addAnalyticsListener(analyticsListener)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(analyticsListener)
    }
}
