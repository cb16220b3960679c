package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.createMainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Handles the visibility of the player controls.
 * The controls will be shown on [PlayerEvent.Active] and [PlayerEvent.AdBreakFinished] events.
 *
 * @param parentCoroutineScope The parent coroutine scope. This scope will be used as parent for the internal scope.
 * @param emitter The [EventEmitter] to listen to events.
 * @param setControlsVisibility Callback to set the controls visibility.
 * @param initialVisible Whether the controls are initially visible.
 * @param initialOverride Whether the controls are initially overridden.
 * While being overridden, the controls are hidden.
 */
internal class ControlsVisibilityHandler(
    parentCoroutineScope: BitmovinCoroutineScope,
    emitter: EventEmitter?,
    private val setControlsVisibility: suspend (visible: Boolean) -> Unit,
    initialVisible: Boolean = true,
    initialOverride: Boolean = false,
) : Disposable {

    /**
     * Starts null and is filled by setEmitter in init, so the first call detaches nothing.
     */
    private var emitter: EventEmitter? = null
    private val visibilityFlow = MutableStateFlow(initialVisible)
    private val overrideFlow = MutableStateFlow(initialOverride)
    private val scope = parentCoroutineScope.createMainScope("ControlsVisibilityHandler")

    private val activeHandler: (Event) -> Unit = { event ->
        showOnEvent(event)
    }

    private val adEventHandler: (PlayerEvent.AdStarted) -> Unit = { event ->
        setAdFromStarted(event)
    }

    private val adBreakEventHandler: (PlayerEvent.AdBreakStarted) -> Unit = { event ->
        setAdFromBreak(event)
    }

    /**
     * Controls show only while visible and not overridden. The collector launched in init keeps
     * this subscribed until the scope is cancelled.
     */
    val visibilityState: StateFlow<Boolean> = combine(
        visibilityFlow,
        overrideFlow,
    ) { visibleFlag, overrideFlag ->
        visibleFlag && !overrideFlag
    }.stateIn(scope, SharingStarted.WhileSubscribed(), true)

    init {
        // Attach before collecting so events arriving right after construction update the flows.
        setEmitter(emitter)
        scope.launch {
            visibilityState.collect(VisibilityCollector())
        }
    }

    private inner class VisibilityCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            emitVisibility(value)
        }

        private suspend fun emitVisibility(visible: Boolean) {
            setControlsVisibility(visible)
        }
    }

    private fun showOnEvent(@Suppress("UNUSED_PARAMETER") event: Event) {
        visibilityFlow.value = true
    }

    private fun setAdFromStarted(event: PlayerEvent.AdStarted) {
        visibilityFlow.value = AdVisibilityRules.isAdVisible(event.ad)
    }

    private fun setAdFromBreak(event: PlayerEvent.AdBreakStarted) {
        // A break with no ads passes null to AdVisibilityRules.
        val ad = event.adBreak?.ads?.firstOrNull()
        visibilityFlow.value = AdVisibilityRules.isAdVisible(ad)
    }

    /**
     * Sets the [EventEmitter].
     * If the emitter is already set, it will be removed and replaced with the new one.
     */
    fun setEmitter(emitter: EventEmitter?) {
        // Handlers move from the old emitter before attaching to the new one. Passing null only
        // detaches.
        this.emitter?.detachEmitter()
        emitter?.attachEmitter()
        this.emitter = emitter
    }

    /**
     * Sets the visibility of the controls.
     */
    fun setVisible(visible: Boolean) {
        visibilityFlow.value = visible
    }

    /**
     * Sets the override flag.
     */
    fun setOverride(override: Boolean) {
        overrideFlow.value = override
    }

    private fun EventEmitter.attachEmitter() {
        on(PlayerEvent.Active::class, activeHandler)
        on(PlayerEvent.AdBreakStarted::class, adBreakEventHandler)
        on(PlayerEvent.AdStarted::class, adEventHandler)
        // AdBreakFinished reuses activeHandler, so controls reappear after an ad break.
        on(PlayerEvent.AdBreakFinished::class, activeHandler)
    }

    private fun EventEmitter.detachEmitter() {
        off(activeHandler)
        off(adBreakEventHandler)
        off(adEventHandler)
    }

    override fun dispose() {
        // Detach first so no event updates the flows after the scope is cancelled.
        setEmitter(null)
        scope.cancel()
    }
}
