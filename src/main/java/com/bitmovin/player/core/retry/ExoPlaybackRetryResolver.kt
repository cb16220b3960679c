/*
 * Decides how playback recovers from an ExoPlaybackException and records which recovery actions
 * were tried. On construction it registers itself as the callback of the given ResolutionListener,
 * and dispose clears that registration. getResolution returns a direct retry for a renderer error
 * when nothing was attempted yet. Otherwise it builds a RetryPlaybackContext from the error, the
 * failing period's source and its matching video quality, then asks the configured retry playback
 * callback and rejects actions that are not allowed after earlier attempts. onResolutionAttempt
 * appends each tried action and dispatches it to the playback state store, and
 * onPendingErrorCleared resets the list.
 */
package com.bitmovin.player.core.retry

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.ExoPlaybackException
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.api.recovery.RetryPlaybackAction
import com.bitmovin.player.api.recovery.RetryPlaybackContext
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.exoplayer.getMediaItemId
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.source.PeriodUid
import com.bitmovin.player.core.source.PlaybackEventFilters
import com.bitmovin.player.core.source2.ErrorMapper
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.SourceProvider
import com.bitmovin.player.core.tracks.hasVideoWidth
import resolution.ExoPlaybackExceptionResolution
import resolution.NoResolution
import resolution.RetryResolution

/**
 * Resolves the exception and determines the retry playback context.
 */
internal class ExoPlaybackRetryResolver(
    private val playerConfig: PlayerConfig,
    private val playbackSessionStore: PlaybackState,
    private val exoPlayerErrorTranslator: ErrorMapper,
    private val sourceProvider: SourceProvider,
    private val delegatingExoPlaybackExceptionHandler: ResolutionListener,
) : ResolutionCallback,
    Disposable {
    /**
     * Actions tried since the last pending error was cleared; read by canRetry, isAllowed and the
     * context passed to the callback.
     */
    private var attemptedActions: List<RetryPlaybackAction> = emptyList()

    init {
        delegatingExoPlaybackExceptionHandler.setCallback(this)
    }

    private fun emitRetryPlaybackAttempt(
        context: RetryPlaybackContext,
        action: RetryPlaybackAction,
    ) {
        // None is still recorded in attemptedActions by onResolutionAttempt, but no attempt is
        // dispatched for it.
        if (action is RetryPlaybackAction.None) {
            return
        }
        val sourceId = (context.source as ManagedSource).id

        playbackSessionStore.dispatch(
            SourceAction.SetRetryPlaybackAttempt(
                sourceId,
                SourceEvent.RetryPlaybackAttempt(
                    context.errorEvent,
                    action,
                ),
            ),
        )
    }

    private fun canRetry(exception: ExoPlaybackException): Boolean {
        // Any earlier attempt, even None, disables the automatic retry; for example, after one
        // renderer error was retried, attemptedActions is [Retry], so a second renderer error goes
        // to the callback.
        if (attemptedActions.isNotEmpty()) {
            return false
        }
        return exception.type == ExoPlaybackException.TYPE_RENDERER
    }

    /**
     * Yields null when the error does not map to an error event, the exception has no media
     * period, the timeline gives no media item id, or the store has no session or pending source
     * for that id.
     */
    private fun createRetryPlaybackContext(
        exception: ExoPlaybackException,
        timeline: Timeline,
    ): RetryPlaybackContext? = exoPlayerErrorTranslator.toErrorEvent(exception)?.let { errorEvent ->
        exception.mediaPeriodId
            ?.let { mediaPeriodId ->
                timeline.getMediaItemId(mediaPeriodId)
            }?.let { sourceId ->
                val sourceState = playbackSessionStore.getSession<SourceState>(sourceId) ?: return@let null
                val source = sourceProvider.getPendingSourceById(sourceId) ?: return@let null

                RetryPlaybackContext(
                    errorEvent,
                    findMatchingQuality(sourceState, exception),
                    source,
                    attemptedActions,
                )
            }
    }

    private fun findMatchingQuality(
        sourceState: SourceState,
        exception: ExoPlaybackException,
    ): Quality? {
        val mediaPeriodId = exception.mediaPeriodId ?: return null
        val periodUid = PeriodUid.from(mediaPeriodId.periodUid)
        // Only formats with a video width are matched, so failures of formats without one give a
        // null quality.
        val failedFormat = exception.rendererFormat?.takeIf { it.hasVideoWidth } ?: return null

        // Qualities are grouped by period, and only the failed period's groups are searched for a
        // quality whose id equals the failed format's id.
        return sourceState.availableVideoQualities.value
            .filter { PlaybackEventFilters.matches(it.key, periodUid) }
            .flatMap { it.value }
            .firstOrNull { it.id == failedFormat.id }
    }

    override fun dispose() {
        delegatingExoPlaybackExceptionHandler.setCallback(null)
    }

    /**
     * Returns the [ExoPlaybackExceptionResolution] for the given [ExoPlaybackException].
     * A renderer error is retried directly as long as no action was attempted yet. Otherwise the configured
     * retry playback callback decides, and actions that are not allowed after the already attempted ones are ignored.
     */
    override fun getResolution(
        exceptionToRecover: ExoPlaybackException,
        pendingException: ExoPlaybackException?,
        timeline: Timeline,
    ): ExoPlaybackExceptionResolution {
        // This retry skips the user callback entirely.
        if (canRetry(exceptionToRecover)) {
            return RetryResolution(0)
        }

        // Without a context the callback is not consulted, and the error is left unresolved.
        val retryPlaybackContext =
            createRetryPlaybackContext(exceptionToRecover, timeline)
                ?: return NoResolution(0)

        return playerConfig.tweaksConfig.retryPlaybackConfig.retryPlaybackCallback
            .onPlaybackError(retryPlaybackContext)
            .let { action ->
                if (action.isAllowed(attemptedActions)) {
                    action
                } else {
                    // The warning goes directly to the source's event emitter and is not
                    // dispatched through the store.
                    val sourceWarning =
                        SourceEvent.Warning(
                            SourceWarningCode.IncorrectApiUsage,
                            "Retry action $action ignored as it was already attempted.",
                        )

                    (retryPlaybackContext.source as ManagedSource)
                        .eventEmitter
                        .emit(sourceWarning)

                    RetryPlaybackAction.None
                }
            }.toResolution()
    }

    override fun onPendingErrorCleared() {
        // Resetting lets the next error get the automatic renderer retry and the full set of
        // actions again.
        attemptedActions = emptyList()
    }

    override fun onResolutionAttempt(
        exceptionToRecover: ExoPlaybackException,
        pendingException: ExoPlaybackException?,
        timeline: Timeline,
        resolution: ExoPlaybackExceptionResolution,
    ) {
        val action = resolution.toPlaybackAction()
        // The action is recorded even when no context can be built below, so the limits still
        // apply.
        attemptedActions += action

        createRetryPlaybackContext(exceptionToRecover, timeline)?.let {
            emitRetryPlaybackAttempt(it, action)
        }
    }
}
