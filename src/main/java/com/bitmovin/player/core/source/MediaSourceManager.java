/*
 * Disposable contract for tracking media sources by their settings objects, with an optional
 * timeline when adding. It also routes source updates and track selections by a scoped id and can
 * reset everything.
 */
package com.bitmovin.player.core.source;

import com.bitmovin.media3.common.S0_2;
import com.bitmovin.media3.exoplayer.source.F_2;
import com.bitmovin.media3.exoplayer.source.J_2;
import com.bitmovin.player.base.internal.Disposable;

public interface MediaSourceManager extends Disposable {
    void addSource(J_2 mediaSourceSettings);

    void addSource(J_2 mediaSourceSettings, S0_2 timeline);

    void removeSource(J_2 mediaSourceSettings);

    void updateSource(Object scopedId, F_2 mediaSource);

    void selectTracks(Object scopedId, com.bitmovin.media3.exoplayer.trackselection.w_2[] trackSelection);

    void reset();
}
