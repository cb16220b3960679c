/*
 * Reads a track index from a StreamKey through the public getStreamKeyId, which delegates to a
 * private helper. A value comes back only when the key is an IndexedStreamKey.
 */
package com.bitmovin.player.core.offline3;

import com.bitmovin.media3.common.StreamKey;
import com.bitmovin.player.core.offline5.IndexedStreamKey;

public abstract class StreamKeyUtil {
    public static final int getStreamKeyId(StreamKey streamKey) {
        return extractStreamKeyId(streamKey);
    }

    // Returns -1 when the key carries no track index.
    private static final int extractStreamKeyId(StreamKey streamKey) {
        IndexedStreamKey indexedStreamKey = null;
        // instanceof is false for null, so a null key also yields -1 rather than throwing
        // NullPointerException.
        if (streamKey instanceof IndexedStreamKey) {
            indexedStreamKey = (IndexedStreamKey) streamKey;
        }
        return indexedStreamKey != null ? indexedStreamKey.getTrackIndex() : -1;
    }
}
