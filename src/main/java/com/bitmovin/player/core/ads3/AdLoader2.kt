/*
 * Loads scheduled ad items and feeds the results back into the ad schedule. Each load is launched
 * on a main-thread scope, marks the item LOADING, emits a manifest-load event and then branches on
 * the item's current source. Bitmovin sources resolve VAST, either from a response already held in
 * the source or by fetching the tag. The result is either turned into new schedule entries or
 * wrapped as a BitmovinAdBreak on the item. IMA sources fetch and resolve VMAP and add the
 * resulting items to the schedule before the original item is marked DESTROYED. Errors go to the
 * optional listener, and release cancels the scope.
 */
package com.bitmovin.player.core.ads3

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.result.Err
import app.result.Ok
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.ads2.AdBreakState
import com.bitmovin.player.core.ads2.AdErrorCallback
import com.bitmovin.player.core.ads2.AdSchedule
import com.bitmovin.player.core.ads2.AdScheduleController
import com.bitmovin.player.core.ads2.AdSource2
import com.bitmovin.player.core.ads2.AdState
import com.bitmovin.player.core.ads2.AdType
import com.bitmovin.player.core.ads2.applyProgress
import com.bitmovin.player.core.ads4.AdBreakImpl
import com.bitmovin.player.core.ads4.DefaultAdBreak
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.ads4.SourceConfig2
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.vmap.VmapAdConverter
import adclient.AdClient
import adclient.AdResolution
import adclient.ResolvedAd
import adclient.VastAdBreak
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.TimeSource.Monotonic.ValueTimeMark

internal class AdLoader2(
    private val adClient: AdClient,
    private val vastResponseMapper: VastResponseMapper,
    private val coroutineScope: PlayerScope2,
    private val timeService: LatencySynchronizer,
    private val eventEmitter: PlayerEventSource,
    private val vmapAdTranslator: VmapAdConverter,
    private val adSchedule: AdSchedule
) : AdScheduleController {

    /**
     * Optional error sink; while it is null, load failures are dropped without any report.
     */
    private var listener: AdErrorCallback? = null

    override fun setListener(listener: AdErrorCallback?) {
        this.listener = listener
    }

    /**
     * All loads run on this scope, so cancelling it in release stops every load still in flight.
     */
    private val mainScope = createMainScope(coroutineScope)

    /**
     * Intentionally empty: loading happens only when loadScheduledItem is called.
     */
    override fun start() {}

    /**
     * Each call launches an independent coroutine, so calling twice for the same item loads it
     * twice.
     */
    override fun loadScheduledItem(scheduledAdItem: AdState) {
        mainScope.launch {
            loadItem(scheduledAdItem)
        }
    }

    /**
     * Builds the Bitmovin break from a resolved VAST break. The VAST ads already present are
     * mapped eagerly, while further ads are pulled lazily through the selector.
     */
    private fun toAdBreak(vastAdBreak: VastAdBreak, item: AdState): BitmovinAdBreak {
        val ads = vastAdBreak.vastAds.map {
            vastResponseMapper.map(it)
        }

        val adSource = object : AdBreakSelector {
            override suspend fun next(): AdResolution? {
                // Only the fetch of the next ad runs on the IO dispatcher; the mapping runs in the
                // caller's context. A null from the source passes through as null.
                return withContext(coroutineScope.dispatchers.io) { vastAdBreak.adSource.next() }?.let {
                    vastResponseMapper.map(it)
                }
            }
        }

        val adBreak = item.adBreakState.value
        // A DefaultAdBreak keeps its own id, schedule time and replace duration.
        if (adBreak is DefaultAdBreak) {
            return BitmovinAdBreak(
                adBreak.id,
                adBreak.scheduleTime,
                adBreak.replaceContentDuration,
                ads,
                adSource
            )
        }

        // Other breaks must be AdBreakImpl with an InternalAdItem, or the casts throw. The
        // schedule time is recomputed from the current timeService duration, with infinity used
        // when it yields null. The replace duration is converted to seconds, or null when absent.
        return BitmovinAdBreak(
            id = (item.adBreakState.value as AdBreakImpl).id,
            scheduleTime = item.updateScheduleTime(timeService.getDuration()) ?: Double.POSITIVE_INFINITY,
            replaceContentDuration = (item.adItemState.value as InternalAdItem).replaceContentDuration.duration()?.toDouble(
                DurationUnit.SECONDS),
            ads = ads,
            adSource = adSource
        )
    }

    private suspend fun loadItem(item: AdState) {
        // The mark is taken before any work, so the elapsed milliseconds sent with manifest-loaded
        // cover the whole load.
        val duration = TimeSource.Monotonic.markNow()
        item.setStatus(AdBreakState.LOADING)

        // Progress is applied from the current timeService duration before the load event is
        // emitted.
        val currentAdBreak = timeService.getDuration()
        item.applyProgress(currentAdBreak)
        item.setAdConfig(item.adBreakState.value as AdConfig)

        AdEventEmitters.emitManifestLoad(eventEmitter, item.adBreakState.value as AdBreakImpl)

        // Picks the source at currentIndex; an index outside the sources list throws.
        val source = (item.adItemState.value as InternalAdItem).sources[item.currentIndex]

        // Any source type other than these two ends the coroutine with an IllegalStateException
        // from error().
        when (source) {
            is SourceConfig2.BitmovinSource -> {
                loadVastSource(
                    item = item,
                    source = source,
                    duration = duration
                )
            }

            is SourceConfig2.ImaSource -> {
                loadVmapSource(
                    item = item,
                    source = source,
                    duration = duration
                )
            }

            else -> error("Unexpected source type: $source")
        }
    }

    private suspend fun loadVastSource(
        item: AdState,
        source: SourceConfig2.BitmovinSource,
        duration: ValueTimeMark
    ) {
        // A source that carries a VastSource context is resolved from it; any other context
        // fetches and resolves the tag.
        val res = when (val context = source.advertisingContext) {
            is AdSource2.VastSource -> {
                resolveVast(source, context)
            }

            else -> {
                fetchVastXml(source)
            }
        }
        when (res) {
            is Ok -> {
                when (val resolved = res.value) {
                    is ResolvedAd -> {
                        // For a ResolvedAd, the loaded event reports the item's existing break.
                        // The translated breaks are then added to the schedule as separate
                        // entries, and this item is marked LOADED.
                        AdEventEmitters.emitManifestLoaded(
                            eventEmitter,
                            item.adBreakState.value as AdBreak,
                            duration.elapsedNow().inWholeMilliseconds
                        )

                        vmapAdTranslator.toAdBreaks(resolved, source).forEach(adSchedule::add)

                        item.setStatus(AdBreakState.LOADED)
                    }

                    is VastAdBreak -> {
                        // The built break replaces the item's break and config before the event,
                        // so manifest-loaded reports the new break.
                        val adBreak = toAdBreak(resolved, item)
                        item.setAdBreak(adBreak)
                        item.setAdConfig(adBreak)
                        item.setStatus(AdBreakState.LOADED)

                        AdEventEmitters.emitManifestLoaded(
                            eventEmitter,
                            adBreak,
                            duration.elapsedNow().inWholeMilliseconds
                        )
                    }
                }
            }

            is Err -> {
                res.error.toString()
                // Failures only reach the error handler when a listener is set.
                listener?.let { AdEventEmitters.handleAdError(it, item, res.error) }
            }
        }
    }

    private suspend fun loadVmapSource(
        item: AdState,
        source: SourceConfig2.ImaSource,
        duration: ValueTimeMark
    ) {
        // The whole VMAP path, including listener callbacks and schedule additions, runs on the IO
        // dispatcher.
        withContext(coroutineScope.dispatchers.io) {
            // A timeout yields null and is reported to the listener like a failed fetch. Only the
            // fetch is bounded; resolveVmap below runs without a timeout.
            val res = withTimeoutOrNull(source.vastLoadTimeout.seconds) {
                adClient.fetchXml(source.tag)
            }

            // On a timeout, the warning code and a message naming the tag go to the listener, and
            // the item's status is left unchanged.
            if (res == null) {
                val message = "Timed out loading the ad manifest: ${source.tag}"
                listener?.onAdError(item, PlayerWarningCode.AdvertisingGeneral.value, message, null)
                return@withContext
            }

            if (res is Err) {
                res.toString()
                listener?.let { AdEventEmitters.handleAdError(it, item, res.error) }
                return@withContext
            }

            // By this point res is neither null nor Err.
            val vmap = (res as Ok).value

            val vast = adClient.resolveVmap(vmap)

            // On successful resolution, manifest-loaded is emitted before the VMAP is translated
            // into new breaks.
            val newItems = if (vast is Ok) {
                AdEventEmitters.emitManifestLoaded(
                    eventEmitter,
                    item.adBreakState.value as AdBreak,
                    duration.elapsedNow().inWholeMilliseconds
                )
                vmapAdTranslator.toAdBreaks(vast.value, source)
            } else {
                // Resolving failed: hand the fetched VMAP to IMA as a single new ad item
                val internalAdItem = item.adItemState.value as InternalAdItem
                // Only the IMA sources are kept. Each one is pointed at the fetched VMAP with
                // loadWithBitmovin set to false.
                val newSources = internalAdItem.sources
                    .filterIsInstance<SourceConfig2.ImaSource>()
                    .map {
                        it.copy(
                            advertisingContext = AdSource2.VastSource(vmap),
                            loadWithBitmovin = false
                        )
                    }

                listOf(
                    AdState(
                        internalAdItem.copy(sources = newSources),
                        type = AdType.Ima,
                        adBreak = item.adBreakState.value as AdBreakImpl
                    )
                )
            }

            // The original item is marked DESTROYED only after its replacement items are added;
            // the timeout and error returns above skip both steps.
            newItems.forEach(adSchedule::add)

            item.setStatus(AdBreakState.DESTROYED)
        }
    }

    /**
     * Fetch and resolve share the source's vastLoadTimeout, which is given in seconds.
     */
    private suspend fun fetchVastXml(source: SourceConfig2.BitmovinSource) = withContext(
        coroutineScope.dispatchers.io
    ) {
        adClient.fetchAndResolve(source.tag, source.vastLoadTimeout.seconds)
    }

    private suspend fun resolveVast(source: SourceConfig2.BitmovinSource, vastSource: AdSource2.VastSource) =
        withContext(coroutineScope.dispatchers.io) {
            val vastClient = adClient.vastClient
            val vast = vastSource.vastResponse
            // A held response is resolved with the IO coroutine as the scope; otherwise the tag is
            // fetched, again with the source's timeout.
            if (vast != null) {
                vastClient.resolve(vast, source.vastLoadTimeout.seconds, this)
            } else {
                vastClient.fetchAndResolve(source.tag, source.vastLoadTimeout.seconds)
            }
        }

    /**
     * Once this scope is cancelled, later loadScheduledItem calls launch coroutines that never
     * run.
     */
    override fun release() {
        // Cancels all ongoing tasks started on the main scope.
        mainScope.cancel()
    }
}
