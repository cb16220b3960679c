/*
 * Produces AdsController objects from seven stored fields. The create method stores the fields
 * through the private constructor. Then get() calls get() on each field, casts the result and
 * hands all seven values to createInstance. createInstance runs new AdsController, so each get()
 * call yields a separate controller. Callers that already hold the dependencies can call
 * createInstance directly.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.tracking.AdTrackingController;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.ima.ImaAdsController2;
import com.bitmovin.player.core.playbackmanager.PlaybackManager;
import com.bitmovin.player.core.ads.events.PlayerEventRegistry;

public final class AdBreakFactory implements tf.c_2 {
    private final tf.f_2 adContainer;
    private final tf.f_2 adTrackingController;
    private final tf.f_2 imaAdsController;
    private final tf.f_2 playbackManagerFactory;
    private final tf.f_2 playerConfig;
    private final tf.f_2 playerEventRegistry;
    private final tf.f_2 playerEventSource;

    /**
     * The mapping goes from lazy to playerEventSource, lazy2 to playerConfig, lazy3 to
     * adContainer, and so on up to lazy7 for imaAdsController, which is the order createInstance
     * expects. Because every parameter shares one type, a swap compiles silently.
     */
    private AdBreakFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7) {
        this.playerEventSource = lazy;
        this.playerConfig = lazy2;
        this.adContainer = lazy3;
        this.playerEventRegistry = lazy4;
        this.adTrackingController = lazy5;
        this.playbackManagerFactory = lazy6;
        this.imaAdsController = lazy7;
    }

    public static AdBreakFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7) {
        return new AdBreakFactory(lazy, lazy2, lazy3, lazy4, lazy5, lazy6, lazy7);
    }

    public static AdsController createInstance(PlayerEventSource playerEventSource2, PlayerConfig playerConfig2, AdContainer adContainer2, PlayerEventRegistry playerEventRegistry2, AdTrackingController adTrackingController2, PlaybackManager.Factory playbackManagerFactory2, ImaAdsController2 imaAdsController2) {
        return new AdsController(playerEventSource2, playerConfig2, adContainer2, playerEventRegistry2, adTrackingController2, playbackManagerFactory2, imaAdsController2);
    }

    /**
     * Fields are read left to right in argument order. A field that yields the wrong type throws
     * ClassCastException before the controller is built.
     */
    @Override
    public AdsController get() {
        return createInstance((PlayerEventSource) this.playerEventSource.get(), (PlayerConfig) this.playerConfig.get(), (AdContainer) this.adContainer.get(), (PlayerEventRegistry) this.playerEventRegistry.get(), (AdTrackingController) this.adTrackingController.get(), (PlaybackManager.Factory) this.playbackManagerFactory.get(), (ImaAdsController2) this.imaAdsController.get());
    }
}
