package com.bitmovin.player.core.injection;

import com.bitmovin.player.core.ads2.LazyAdvertisingBundle;

/**
 * Exposes a LazyAdvertisingBundle through playbackManager(), with a factory that creates hosts
 * without arguments.
 */
public interface PlaybackManagerHost {

    interface PlaybackManagerFactory {
        PlaybackManagerHost create();
    }

    LazyAdvertisingBundle playbackManager();
}
