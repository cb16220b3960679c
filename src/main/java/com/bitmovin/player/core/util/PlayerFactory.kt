/*
 * Creates Android, Cast and ExoPlayer objects on request and keeps no state of its own. Most
 * methods return a new object, but provideSharedInstance returns the shared CastContext.
 * createPlaybackQueue and createCastQueue pass this factory on, so those objects can build further
 * objects through it.
 */
package com.bitmovin.player.core.util

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.bitmovin.media3.exoplayer.ExoPlayer
import com.bitmovin.media3.exoplayer.RenderersFactory
import com.bitmovin.media3.exoplayer.l_2
import com.bitmovin.media3.exoplayer.m_2
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.cast.CastItemSource
import com.bitmovin.player.core.cast.CastMediaInfoBuilder
import com.bitmovin.player.core.cast.CastQueueBuilder
import com.bitmovin.player.core.cast.MediaQueueWrapper
import com.bitmovin.player.core.offline5.OfflineDownloadHelper
import com.bitmovin.player.core.scope.PlayerScope2
import com.google.android.gms.cast.framework.CastContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import ma.c_2

class PlayerFactory {
    fun createIntent(packageContext: Context, clazz: Class<*>) = Intent(packageContext, clazz)

    /**
     * Wraps a new Handler on the given looper as a coroutine dispatcher, so work dispatched to it
     * runs on that looper's thread; the name only shows up in the dispatcher's toString.
     */
    fun createHandlerScheduler(looper: Looper, name: String?) = Handler(looper).asCoroutineDispatcher(name)

    /**
     * The thread is returned unstarted, and its looper is not available until the caller calls
     * start.
     */
    fun createHandlerThread(name: String) = HandlerThread(name)

    /**
     * Gives the helper this factory together with a new SortActionHandler.
     */
    fun createPlaybackQueue(): OfflineDownloadHelper = OfflineDownloadHelper(this,
        SortActionHandler()
    )

    /**
     * Same as createHandlerScheduler, with the name defaulting to null.
     */
    fun createScheduler(looper: Looper, name: String? = null): CoroutineDispatcher {
        return createHandlerScheduler(looper, name)
    }

    /**
     * Returns the process-wide CastContext, which the Cast framework expects to be fetched on the
     * main thread.
     */
    fun provideSharedInstance(context: Context): CastContext {
        return CastContext.getSharedInstance(context)
    }

    fun createExoPlayerBuilder(context: Context, renderersFactory: RenderersFactory): ExoPlayer.Builder {
        return ExoPlayer.Builder(context, renderersFactory)
    }

    fun createMediaQueueController(mediaQueue: c_2, coroutineScope: PlayerScope2): CastItemSource {
        return MediaQueueWrapper(mediaQueue, coroutineScope)
    }

    fun createCastQueue(sources: List<SourceConfig>, remoteControlConfig: RemoteControlConfig) =
        CastQueueBuilder(sources, remoteControlConfig, this)

    fun createCastSource(sourceConfig: SourceConfig, remoteControlConfig: RemoteControlConfig): CastMediaInfoBuilder =
        CastMediaInfoBuilder(sourceConfig, remoteControlConfig)

    /**
     * Builds an m_2 from a fresh l_2 with no settings changed.
     */
    fun createDefaultBuilder(): m_2 {
        return l_2().build()
    }
}
