/*
 * Drives the cast receiver's media queue from the sender side: loadPlaylist sends a whole playlist
 * through CastMediaLoader, while insertQueueItem and removeQueueItem edit single entries on the
 * receiver's queue. Every method first looks up the current cast session and returns without doing
 * anything when there is none, or when the session has no remote media client. Start settings that
 * are not passed in are filled from the player config and the pending source.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.playlist.toInternalSources
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.util.PlayerFactory
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext
import kotlin.math.max

internal class CastPlaylistLoader(
    private val playerConfig: PlayerConfig,
    private val dependencyCreator: PlayerFactory,
    private val sourceProvider: PlaylistSources,
    private val castContext: CastContext,
    private val castMediaLoader: CastMediaLoader,
    private val castSourcesMapper: CastSourcesMapper,
) {
    fun loadPlaylist(
        playlistConfig: PlaylistConfig,
        startTime: Double,
        autoplay: Boolean? = null,
        startIndex: Int? = null,
        startPosition: Double? = null,
        reloaded: Boolean = false,
    ) {
        // Read before the session check; it is used both to find the start index and to supply the
        // default start offset.
        val startSourceConfig = sourceProvider.pendingSource
        val castSession = CastSessionUtils.getCurrentCastSession2(castContext) ?: return

        val sources = playlistConfig.toInternalSources()
        val castRemoteControlConfig = playerConfig.remoteControlConfig
        // An explicit autoplay argument overrides the configured autoplay setting, even when it is
        // false.
        val autoplayForSource = autoplay ?: playerConfig.playbackConfig.isAutoplayEnabled
        // Falls back to the position of the current source in the playlist, or the first entry if it is not part of it.
        val startIndexOrCurrent = startIndex ?: max(playlistConfig.sources.indexOf(startSourceConfig), 0)
        // Stays null when neither an explicit position nor a cast start offset on the pending
        // source's options is given.
        val startPositionOrDefault = startPosition ?: startSourceConfig?.config?.options?.castStartOffset()
        castMediaLoader.loadMedia(
            castSession,
            sources,
            castRemoteControlConfig,
            autoplayForSource,
            startTime,
            startIndexOrCurrent,
            startPositionOrDefault,
            reloaded,
        )
    }

    fun insertQueueItem(source: ManagedSource, index: Int) {
        val castSession = CastSessionUtils.getCurrentCastSession2(castContext) ?: return
        val castRemoteMediaClient = castSession.remoteMediaClient ?: return

        val sourceProvider = dependencyCreator.createCastSource(source.config, playerConfig.remoteControlConfig)

        val mediaItem = MediaQueueItem.Builder(sourceProvider.createMediaInfo()).build()

        // The id of the item currently at index in the receiver's queue marks where the new item
        // is inserted.
        val afterItemId = castRemoteMediaClient.mediaQueue.itemIdAtIndex(index)

        castRemoteMediaClient.queueInsertItems(arrayOf(mediaItem), afterItemId, null)
    }

    fun removeQueueItem(source: Source) {
        val castSession = CastSessionUtils.getCurrentCastSession2(castContext) ?: return
        val castRemoteMediaClient = castSession.remoteMediaClient ?: return

        // Null when the source has no mapped queue item, in which case nothing is removed.
        val mediaItemId = castSourcesMapper.getQueueItemId(source)

        if (mediaItemId != null) {
            castRemoteMediaClient.queueRemoveItem(mediaItemId, null)
        }
    }
}
