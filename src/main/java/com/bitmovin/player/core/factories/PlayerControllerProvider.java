/*
 * Builds an AdPlaybackController from eleven f_2 holders. get() casts each holder's value and
 * passes all eleven to the static create. That method calls AdComponentsFactory.INSTANCE.create
 * and checks the result with e_2.checkNotNullFromProvides. Three of the inputs are the types that
 * OfflineFactoryProvider, SourceFactoryProvider and AdQueueProvider produce: AdScheduleController,
 * AdPlayback and AdQueue.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.ads2.AdContainer;
import com.bitmovin.player.core.ads2.AdPlayback;
import com.bitmovin.player.core.ads2.AdPlaybackController;
import com.bitmovin.player.core.ads2.AdQueue;
import com.bitmovin.player.core.ads2.AdSchedule;
import com.bitmovin.player.core.ads2.AdScheduleController;
import com.bitmovin.player.core.ads2.DiscardSeekedOverAdsHandler;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.source2.PlaylistSources;

import tf.c_2;
import tf.e_2;
import tf.f_2;

public final class PlayerControllerProvider implements c_2 {
    private final f_2 adQueue;
    private final f_2 adReadiness;
    private final f_2 container;
    private final f_2 discardStorage;
    private final f_2 drmState;
    private final f_2 eventSource;
    private final f_2 playback;
    private final f_2 playbackState;
    private final f_2 playerConfig;
    private final f_2 playerScope;
    private final f_2 breakRepository;

    @Override
    public AdPlaybackController get() {
        // Each call reads all eleven holders in argument order and rebuilds the controller. One
        // wrong binding is enough to throw ClassCastException here.
        return create((PlaybackState) this.adReadiness.get(), (PlayerEventSource) this.eventSource.get(), (PlayerScope2) this.playerScope.get(), (PlayerConfig) this.playerConfig.get(), (AdScheduleController) this.playbackState.get(), (AdPlayback) this.drmState.get(), (AdContainer) this.breakRepository.get(), (AdSchedule) this.playback.get(), (AdQueue) this.container.get(), (DiscardSeekedOverAdsHandler) this.adQueue.get(), (PlaylistSources) this.discardStorage.get());
    }

    public static PlayerControllerProvider create(f_2 lazy, f_2 lazy2, f_2 lazy3, f_2 lazy4, f_2 lazy5, f_2 lazy6, f_2 lazy7, f_2 lazy8, f_2 lazy9, f_2 lazy10, f_2 lazy11) {
        return new PlayerControllerProvider(lazy, lazy2, lazy3, lazy4, lazy5, lazy6, lazy7, lazy8, lazy9, lazy10, lazy11);
    }

    /**
     * Parameter names do not match their types: playbackState is the AdScheduleController,
     * drmState the AdPlayback, container the AdQueue and adQueue the DiscardSeekedOverAdsHandler.
     */
    public static AdPlaybackController create(PlaybackState adReadiness, PlayerEventSource eventSource, PlayerScope2 playerScope, PlayerConfig playerConfig, AdScheduleController playbackState, AdPlayback drmState, AdContainer breakRepository, AdSchedule playback, AdQueue container, DiscardSeekedOverAdsHandler adQueue, PlaylistSources discardStorage) {
        return (AdPlaybackController) e_2.checkNotNullFromProvides(AdComponentsFactory.INSTANCE.create(adReadiness, eventSource, playerScope, playerConfig, playbackState, drmState, breakRepository, playback, container, adQueue, discardStorage));
    }

    /**
     * Position sets meaning: 1 PlaybackState, 2 PlayerEventSource, 3 PlayerScope2, 4 PlayerConfig,
     * 5 AdScheduleController, 6 AdPlayback, 7 AdContainer, 8 AdSchedule, 9 AdQueue, 10
     * DiscardSeekedOverAdsHandler, 11 PlaylistSources. The fields named after other concepts only
     * store these positions, for example lazy9 goes into container and is cast to AdQueue.
     */
    private PlayerControllerProvider(f_2 lazy, f_2 lazy2, f_2 lazy3, f_2 lazy4, f_2 lazy5, f_2 lazy6, f_2 lazy7, f_2 lazy8, f_2 lazy9, f_2 lazy10, f_2 lazy11) {
        this.adReadiness = lazy;
        this.eventSource = lazy2;
        this.playerScope = lazy3;
        this.playerConfig = lazy4;
        this.playbackState = lazy5;
        this.drmState = lazy6;
        this.breakRepository = lazy7;
        this.playback = lazy8;
        this.container = lazy9;
        this.adQueue = lazy10;
        this.discardStorage = lazy11;
    }
}
