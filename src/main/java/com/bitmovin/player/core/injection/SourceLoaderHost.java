package com.bitmovin.player.core.injection;

import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.core.events.LoadListener;
import com.bitmovin.player.core.source2.SourceBundle;

/**
 * Scope built from a source id, a load listener and a live config, exposing a SourceBundle through
 * sourceFactory().
 */
public interface SourceLoaderHost {

    interface SourceLoaderFactory {
        SourceLoaderHost create(String sourceId, LoadListener loadListener, SourceLiveConfig sourceLiveConfig);
    }

    SourceBundle sourceFactory();
}
