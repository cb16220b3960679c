package com.bitmovin.player.core.id3;

import com.bitmovin.media3.common.W_2;
import com.bitmovin.media3.exoplayer.source.H_2;

/**
 * Implemented by components that must react to a media source event.
 */
public interface SourceEventListener {
    /**
     * Callback for a MediaSource event.
     *
     * @param event represents the MediaSourceEvent triggered.
     * @param type  represents the event Type that triggered the MediaSourceEvent.
     * @param data  represents additional data for the triggered event.
     */
    void onSourceEvent(W_2 event, Integer type, H_2 data);
}
