/*
 * Creates the IMA-related objects of the ad pipeline. Each method only forwards its arguments to a
 * constructor or to ImaSdkFactory and keeps no state, so one instance can be shared and even
 * passed into the ImaAdsController it builds. Passing the AdEventSender returned by
 * createAdEventSender to both createImaAdPlayer and createAdEventRelay makes ImaPlayer and
 * AdEventForwarder share its ad state and pending-start count.
 */
package com.bitmovin.player.core.ima

import android.content.Context
import android.view.ViewGroup
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.Warning
import com.bitmovin.player.core.ads.ImaVideoAdPlayer
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads2.InternalAdConfig
import com.bitmovin.player.core.deficiency.PlayerErrorSender
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.live.LiveTimeSource
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.PlaybackService
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer

internal class ImaComponentFactory {
    /**
     * Builds rendering settings through the process-wide ImaSdkFactory instance.
     */
    fun createAdsRenderingSettings2(): AdsRenderingSettings =
        ImaSdkFactory.getInstance().createAdsRenderingSettings()

    /**
     * The controller's constructor takes imaAdLoaderProvider before coroutineScope, the reverse of
     * this method's parameter order, so keep the two in step when either signature changes.
     */
    fun createAdsManager(
        store: PlaybackState,
        eventEmitter: PlayerEventSource,
        deficiencyService: PlayerErrorSender,
        adConfig: InternalAdConfig,
        timeService: LatencySynchronizer,
        adPlayer: ImaVideoAdPlayer,
        imaDependencyCreator: ImaComponentFactory,
        adContainerView: ViewGroup?,
        adEventRelayProvider: AdsManagerHolder,
        imaAdsComponentsProvider: AdsManagerController,
        coroutineScope: PlayerScope2,
        imaAdLoaderProvider: ImaAdsController2,
    ) = ImaAdsController(
        store,
        eventEmitter,
        deficiencyService,
        adConfig,
        timeService,
        adPlayer,
        imaDependencyCreator,
        adContainerView,
        adEventRelayProvider,
        imaAdsComponentsProvider,
        imaAdLoaderProvider,
        coroutineScope,
    )

    fun createAdPlayerAdapter(
        videoAdPlayer: PlayerWrapper,
        imaMainContentObserver: AdStateNotifier,
        onWarning: (Warning) -> Unit,
    ): ImaVideoAdPlayer =
        ImaVideoAdPlayer(videoAdPlayer, imaMainContentObserver, onWarning)

    /**
     * Each call builds a separate sender with its own ad state and pending count.
     */
    fun createAdEventSender(
        eventEmitter: PlayerEventSource,
        timeService: LatencySynchronizer,
    ): AdEventSender =
        AdEventSender(eventEmitter, timeService)

    fun createImaAdPlayer(
        videoAdPlayer: PlayerWrapper,
        store: PlaybackState,
        coroutineScope: PlayerScope2,
        eventEmitter: PlayerEventSource,
        playerConfig: PlayerConfig,
        adConfig: InternalAdConfig,
        timeService: LatencySynchronizer,
        playbackTimeProvider: LiveTimeSource,
        playbackService: PlaybackService,
        adEventSender: AdEventSender,
        imaAdEventRelayProvider: AdsManagerHolder,
        imaAdsComponentsProvider: AdsManagerController,
    ) =
        ImaPlayer(
            videoAdPlayer,
            store,
            coroutineScope,
            eventEmitter,
            playerConfig,
            adConfig,
            timeService,
            playbackTimeProvider,
            playbackService,
            adEventSender,
            imaAdEventRelayProvider,
            imaAdsComponentsProvider,
        )

    fun createAdEventRelay(imaAdPlayer: ImaPlayer, adEventSender: AdEventSender) =
        AdEventForwarder(imaAdPlayer, adEventSender)

    /**
     * The loader is bound to the display container given here, so that container must be created
     * before the loader.
     */
    fun createAdsLoader2(context: Context, imaSdkSettings: ImaSdkSettings, adDisplayContainer: AdDisplayContainer): AdsLoader =
        ImaSdkFactory.getInstance().createAdsLoader(context, imaSdkSettings, adDisplayContainer)

    /**
     * Audio containers need only a Context and the ad player, with no view to draw into, and they
     * come from the static factory method, not the singleton.
     */
    fun createAudioAdDisplayContainer2(context: Context, adPlayer: VideoAdPlayer): AdDisplayContainer =
        ImaSdkFactory.createAudioAdDisplayContainer(context, adPlayer)

    /**
     * Video ads are drawn into adContainerView, which must be non-null here.
     */
    fun createAdDisplayContainer2(adContainerView: ViewGroup, adPlayer: VideoAdPlayer): AdDisplayContainer =
        ImaSdkFactory.createAdDisplayContainer(adContainerView, adPlayer)

    fun createCompanionAdSlot2(adContainerView: ViewGroup): CompanionAdSlot =
        ImaSdkFactory.getInstance().createCompanionAdSlot(adContainerView)

    fun createPlaceholderMediaItem(): PlaceholderMediaItem =
        DefaultPlaceholderMediaItem()
}
