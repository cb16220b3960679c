/*
 * Strips one wrapper layer: a WrappingMediaSource yields its getMediaSource() result, and any
 * other source is returned unchanged. A wrapper nested inside is not unwrapped further.
 */
package com.bitmovin.player.core.source;

import com.bitmovin.media3.exoplayer.source.F_2;

public abstract class MediaSources {
    public static final F_2 unwrap(F_2 mediaSource) {
        return unwrapInner(mediaSource);
    }

    private static final F_2 unwrapInner(F_2 mediaSource) {
        return mediaSource instanceof WrappingMediaSource ? ((WrappingMediaSource) mediaSource).getMediaSource() : mediaSource;
    }
}
