/*
 * Produces CastAwareAdvertisingApi objects from five stored fields. get() resolves each field with
 * get() and casts the results to PlayerImpl, CastPlaybackAdapter, CastEventSink, AdvertisingApi
 * and PlayerScope2. It passes them to createInstance, which builds a new instance on every call.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.api.advertising.AdvertisingApi;
import com.bitmovin.player.core.cast.CastEventSink;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.source2.CastPlaybackAdapter;
import com.bitmovin.player.core.source2.PlayerImpl;

public final class AdManagerFactory implements tf.c_2 {
    private final tf.f_2 advertisingApi;
    private final tf.f_2 castEventSink;
    private final tf.f_2 castPlaybackAdapter;
    private final tf.f_2 playerImpl;
    private final tf.f_2 playerScope;

    /**
     * lazy maps to playerImpl and lazy5 to playerScope, with the middle three in createInstance's
     * order. To add a dependency, create, the constructor, createInstance and get() must all
     * change in step.
     */
    private AdManagerFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5) {
        this.playerImpl = lazy;
        this.castPlaybackAdapter = lazy2;
        this.castEventSink = lazy3;
        this.advertisingApi = lazy4;
        this.playerScope = lazy5;
    }

    public static AdManagerFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5) {
        return new AdManagerFactory(lazy, lazy2, lazy3, lazy4, lazy5);
    }

    public static CastAwareAdvertisingApi createInstance(PlayerImpl playerImpl2, CastPlaybackAdapter castPlaybackAdapter2, CastEventSink castEventSink2, AdvertisingApi advertisingApi2, PlayerScope2 playerScope2) {
        return new CastAwareAdvertisingApi(playerImpl2, castPlaybackAdapter2, castEventSink2, advertisingApi2, playerScope2);
    }

    @Override
    public CastAwareAdvertisingApi get() {
        return createInstance((PlayerImpl) this.playerImpl.get(), (CastPlaybackAdapter) this.castPlaybackAdapter.get(), (CastEventSink) this.castEventSink.get(), (AdvertisingApi) this.advertisingApi.get(), (PlayerScope2) this.playerScope.get());
    }
}
