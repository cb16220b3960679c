/*
 * Builds LicenseValidator objects from six stored dependency sources. get reads each source and
 * casts the values to SessionScope, PlayerEventSource, LicenseKeyHolder, CacheKey,
 * PlayerErrorSender and HttpClient. It passes them to newInstance, which constructs a new
 * validator in that order. create and the constructor keep the sources in the same order, so
 * position decides each role.
 */
package com.bitmovin.player.core.licensing;

import com.bitmovin.player.core.deficiency.PlayerErrorSender;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.scope.SessionScope;
import com.bitmovin.player.core.source2.CacheKey;
import com.bitmovin.player.core.source2.HttpClient;
import com.bitmovin.player.core.source2.LicenseKeyHolder;

public final class PermissionFactory implements tf.c_2 {

    private final tf.f_2 sessionScopeProvider;

    private final tf.f_2 eventSourceProvider;

    private final tf.f_2 licenseKeyHolderProvider;

    private final tf.f_2 cacheKeyProvider;

    private final tf.f_2 errorSenderProvider;

    private final tf.f_2 httpClientProvider;

    /**
     * Returns a distinct validator per call; a source yielding the wrong type throws
     * ClassCastException at its cast.
     */
    @Override
    public LicenseValidator get() {
        return newInstance((SessionScope) sessionScopeProvider.get(), (PlayerEventSource) eventSourceProvider.get(), (LicenseKeyHolder) licenseKeyHolderProvider.get(), (CacheKey) cacheKeyProvider.get(), (PlayerErrorSender) errorSenderProvider.get(), (HttpClient) httpClientProvider.get());
    }

    /**
     * The first argument is cast to SessionScope and the sixth to HttpClient, so reordering them
     * breaks get.
     */
    public static PermissionFactory create(tf.f_2 tfLazy, tf.f_2 tfLazy2, tf.f_2 tfLazy3, tf.f_2 tfLazy4, tf.f_2 tfLazy5, tf.f_2 tfLazy6) {
        return new PermissionFactory(tfLazy, tfLazy2, tfLazy3, tfLazy4, tfLazy5, tfLazy6);
    }

    /**
     * Usable directly when the six dependencies are already at hand.
     */
    public static LicenseValidator newInstance(SessionScope sessionScope, PlayerEventSource playerEventSource, LicenseKeyHolder licenseKeyHolder, CacheKey cacheKey, PlayerErrorSender playerErrorSender, HttpClient httpClient) {
        return new LicenseValidator(sessionScope, playerEventSource, licenseKeyHolder, cacheKey, playerErrorSender, httpClient);
    }

    private PermissionFactory(tf.f_2 tfLazy, tf.f_2 tfLazy2, tf.f_2 tfLazy3, tf.f_2 tfLazy4, tf.f_2 tfLazy5, tf.f_2 tfLazy6) {
        this.sessionScopeProvider = tfLazy;
        this.eventSourceProvider = tfLazy2;
        this.licenseKeyHolderProvider = tfLazy3;
        this.cacheKeyProvider = tfLazy4;
        this.errorSenderProvider = tfLazy5;
        this.httpClientProvider = tfLazy6;
    }
}
