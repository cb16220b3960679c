/*
 * Each get() call forwards to HttpModule.provideHttpClient and returns the Permission without a
 * null check or caching.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.licensing.Permission;

import tf.c_2;

public final class HttpProvider implements c_2 {
    private final HttpModule module;

    @Override
    public Permission get() {
        return provideHttpClient(this.module);
    }

    public static HttpProvider create(HttpModule httpModule) {
        return new HttpProvider(httpModule);
    }

    private HttpProvider(HttpModule httpModule) {
        this.module = httpModule;
    }

    public static Permission provideHttpClient(HttpModule httpModule) {
        return httpModule.provideHttpClient();
    }
}
