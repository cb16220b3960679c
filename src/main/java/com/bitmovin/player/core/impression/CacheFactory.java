/*
 * Builds ImpressionTracker objects from eight stored dependency sources. Each get call reads all
 * eight and casts them to PlayerScope2, PlaybackState, PlayerEventSource, LicenseKeyHolder,
 * CacheKey, SharedPreferences, HttpClient and ClockSource. It passes them through newInstance to a
 * new ImpressionTracker. Which dependency a field supplies follows from its position in create and
 * its cast in get, not from its name.
 */
package com.bitmovin.player.core.impression;

import android.content.SharedPreferences;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.source2.CacheKey;
import com.bitmovin.player.core.source2.HttpClient;
import com.bitmovin.player.core.source2.LicenseKeyHolder;
import com.bitmovin.player.core.util.ClockSource;

public final class CacheFactory implements tf.c_2 {

    /**
     * Its value is used as the PlayerScope2 argument.
     */
    private final tf.f_2 configProvider;

    /**
     * Supplies the PlaybackState argument.
     */
    private final tf.f_2 playerProvider;

    /**
     * Supplies the PlayerEventSource argument.
     */
    private final tf.f_2 listenerProvider;

    /**
     * Supplies the LicenseKeyHolder argument.
     */
    private final tf.f_2 stateProvider;

    private final tf.f_2 keyProvider;

    private final tf.f_2 preferencesProvider;

    /**
     * Supplies the HttpClient argument.
     */
    private final tf.f_2 settingsProvider;

    /**
     * Supplies the ClockSource argument.
     */
    private final tf.f_2 storeProvider;

    @Override
    public ImpressionTracker get() {
        return newInstance((PlayerScope2) configProvider.get(), (PlaybackState) playerProvider.get(), (PlayerEventSource) listenerProvider.get(), (LicenseKeyHolder) stateProvider.get(), (CacheKey) keyProvider.get(), (SharedPreferences) preferencesProvider.get(), (HttpClient) settingsProvider.get(), (ClockSource) storeProvider.get());
    }

    /**
     * Arguments are stored in order, so the sixth must yield SharedPreferences and the eighth a
     * ClockSource, or get fails at the cast.
     */
    public static CacheFactory create(tf.f_2 tfLazy, tf.f_2 tfLazy2, tf.f_2 tfLazy3, tf.f_2 tfLazy4, tf.f_2 tfLazy5, tf.f_2 tfLazy6, tf.f_2 tfLazy7, tf.f_2 tfLazy8) {
        return new CacheFactory(tfLazy, tfLazy2, tfLazy3, tfLazy4, tfLazy5, tfLazy6, tfLazy7, tfLazy8);
    }

    public static ImpressionTracker newInstance(PlayerScope2 playerScope2, PlaybackState playbackState, PlayerEventSource playerEventSource, LicenseKeyHolder licenseKeyHolder, CacheKey cacheKey, SharedPreferences sharedPreferences, HttpClient httpClient, ClockSource clockSource) {
        return new ImpressionTracker(playerScope2, playbackState, playerEventSource, licenseKeyHolder, cacheKey, sharedPreferences, httpClient, clockSource);
    }

    private CacheFactory(tf.f_2 tfLazy, tf.f_2 tfLazy2, tf.f_2 tfLazy3, tf.f_2 tfLazy4, tf.f_2 tfLazy5, tf.f_2 tfLazy6, tf.f_2 tfLazy7, tf.f_2 tfLazy8) {
        this.configProvider = tfLazy;
        this.playerProvider = tfLazy2;
        this.listenerProvider = tfLazy3;
        this.stateProvider = tfLazy4;
        this.keyProvider = tfLazy5;
        this.preferencesProvider = tfLazy6;
        this.settingsProvider = tfLazy7;
        this.storeProvider = tfLazy8;
    }
}
