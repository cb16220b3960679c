/*
 * Extends the t_2 renderer factory so that the player gets its own renderers: video and audio are
 * created as OverridingVideoRenderer and OverridingAudioRenderer, wired to settings from
 * ExoPlayerConfig, the event emitter and the IndexedListener. Text renderers of type f_2 get their
 * A flag from the subtitle-parsing setting, and metadata goes through one MetadataRenderer whose
 * output is forwarded to the listener. The superclass drives the build and calls these overrides,
 * so the order in which renderers land in each out list is the superclass's.
 */
package com.bitmovin.player.core.decoder

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bitmovin.media3.common.W_2
import com.bitmovin.media3.exoplayer.Renderer
import com.bitmovin.media3.exoplayer.mediacodec.n_2
import com.bitmovin.media3.exoplayer.mediacodec.w_2
import com.bitmovin.media3.exoplayer.source.H_2
import com.bitmovin.media3.exoplayer.t_2
import com.bitmovin.media3.exoplayer.video.J_2
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig
import com.bitmovin.player.core.metadata.MetadataRenderer
import i7.M_2
import i7.k_2
import i7.r_2
import decoder.a_2
import decoder.b_2
import r7.e_2
import r7.f_2

internal class CustomRendererFactory(
    context: Context,
    private val eventEmitter: PlayerEventSource,
    private val onInternalRendererReporting: IndexedListener,
    private val exoPlayerConfig: ExoPlayerConfig,
) : t_2(context) {
    /**
     * Resolved once at construction from the superclass's factory, so every call to
     * getCodecAdapterFactory returns this same instance.
     */
    private val codecAdapterFactory: n_2 = exoPlayerConfig.mediaCodecAdapterFactoryTransformer.let {
        super.getCodecAdapterFactory()
    }

    override fun getCodecAdapterFactory(): n_2 {
        return codecAdapterFactory
    }

    override fun createMediaCodecVideoRenderer(
        context: Context,
        codecAdapterFactory: n_2,
        mediaCodecSelector: w_2,
        allowedJoiningTimeMs: Long,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: J_2,
        maxDroppedFramesToNotify: Int,
    ): OverridingVideoRenderer {
        // Fallback to another decoder is always enabled here, whatever enableDecoderFallback was
        // passed; the audio renderer below does the same.
        return OverridingVideoRenderer(
            eventEmitter,
            exoPlayerConfig.devicesThatRequireSurfaceWorkaround,
            onInternalRendererReporting,
            exoPlayerConfig.forceReuseVideoCodecReasons,
            exoPlayerConfig.overrideCodecInfosPriority,
            exoPlayerConfig.attemptVideoFreezeRecovery,
            context,
            codecAdapterFactory,
            mediaCodecSelector,
            allowedJoiningTimeMs,
            enableDecoderFallback = true,
            eventHandler,
            eventListener,
            maxDroppedFramesToNotify,
        )
    }

    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: w_2,
        enableDecoderFallback: Boolean,
        audioSink: r_2,
        eventHandler: Handler,
        eventListener: k_2,
        out: ArrayList<Renderer>,
    ) {
        super.buildAudioRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableDecoderFallback,
            audioSink,
            eventHandler,
            eventListener,
            out,
        )
    }

    override fun buildTextRenderers(
        context: Context,
        output: e_2,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>
    ) {
        super.buildTextRenderers(context, output, outputLooper, extensionRendererMode, out)

        // Only renderers of type f_2 that the superclass added are touched; their A flag is set to
        // the inverse of parseSubtitlesDuringExtraction, e.g. true when parsing during extraction
        // is off.
        val rendererFound = out.filterIsInstance<f_2>()
        rendererFound.forEach { hlsTextRenderer ->
            hlsTextRenderer.A = !exoPlayerConfig.parseSubtitlesDuringExtraction
        }
    }

    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: w_2,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: J_2,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        super.buildVideoRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            allowedVideoJoiningTimeMs,
            out,
        )
    }

    override fun createMediaCodecAudioRenderer(
        context: Context,
        codecAdapterFactory: n_2,
        mediaCodecSelector: w_2,
        enableDecoderFallback: Boolean,
        eventHandler: Handler?,
        eventListener: k_2?,
        audioSink: r_2
    ): M_2 {
        return OverridingAudioRenderer(
            context,
            codecAdapterFactory,
            mediaCodecSelector,
            enableDecoderFallback = true,
            eventHandler,
            eventListener,
            audioSink,
            onInternalRendererReporting,
            exoPlayerConfig.overrideCodecInfosPriority,
        )
    }

    /**
     * super is not called, so this single MetadataRenderer takes the place of the superclass's
     * metadata renderers instead of being added to them.
     */
    override fun buildMetadataRenderers(
        context: Context,
        output: b_2,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>
    ) {
        // The list size before adding equals the index the new renderer gets in out; the lambda
        // captures it so each metadata event names its renderer position, e.g. 3 when three
        // renderers were already listed.
        val rendererIndex = out.size
        val metadataRenderer = MetadataRenderer(
            output,
            outputLooper,
            a_2.DEFAULT,
            false,
        ) { metadata, mediaPeriodId ->
            emitMetadata(rendererIndex, metadata, mediaPeriodId)
        }

        out.add(metadataRenderer)
    }

    /**
     * Hands decoded metadata to the listener together with the media period it belongs to and the
     * captured renderer index.
     */
    private fun emitMetadata(
        rendererIndex: Int,
        metadata: W_2,
        mediaPeriodId: H_2
    ) {
        onInternalRendererReporting.onItemChanged(
            5, // metadata track type
            DecoderEvent.MetadataDecoded(metadata, mediaPeriodId, rendererIndex),
        )
    }
}
