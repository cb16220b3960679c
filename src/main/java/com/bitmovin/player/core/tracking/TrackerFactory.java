/*
 * Dagger factory that builds a new AdTrackingController on every get, from a PlayerScope2, a
 * TrackEventHandler and a ResourceHandle taken from three providers. create wraps the providers,
 * and newInstance builds from ready objects.
 */
package com.bitmovin.player.core.tracking;

import com.bitmovin.player.core.ads.events.ResourceHandle;
import com.bitmovin.player.core.scope.PlayerScope2;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackerFactory implements Factory {

    /**
     * Yields the PlayerScope2.
     */
    private final Provider sourceProvider;

    /**
     * Yields the TrackEventHandler.
     */
    private final Provider trackEventProvider;

    /**
     * Yields the ResourceHandle, whatever its name suggests.
     */
    private final Provider settingsProvider;

    @Override
    public AdTrackingController get() {
        // Each provider is queried again on every call, and a mis-bound provider throws
        // ClassCastException here.
        return newInstance((PlayerScope2) sourceProvider.get(), (TrackEventHandler) trackEventProvider.get(), (ResourceHandle) settingsProvider.get());
    }

    public static TrackerFactory create(Provider sourceProvider, Provider trackEventProvider, Provider settingsProvider) {
        return new TrackerFactory(sourceProvider, trackEventProvider, settingsProvider);
    }

    public static AdTrackingController newInstance(PlayerScope2 scope, TrackEventHandler trackEvent, ResourceHandle settings) {
        return new AdTrackingController(scope, trackEvent, settings);
    }

    private TrackerFactory(Provider sourceProvider, Provider trackEventProvider, Provider settingsProvider) {
        this.sourceProvider = sourceProvider;
        this.trackEventProvider = trackEventProvider;
        this.settingsProvider = settingsProvider;
    }
}
