/*
 * Exposes two views of a wrapped media source. Unwrapper.unwrap takes the wrapped source and, if
 * that is itself a wrapper, returns its getMediaSource() result instead, going only one level
 * deeper.
 */
package com.bitmovin.player.core.source;

import com.bitmovin.media3.exoplayer.source.F_2;

public interface WrappingMediaSource {

    F_2 getWrappedSource();

    F_2 getMediaSource();

    abstract class Unwrapper {
        public static F_2 unwrap(WrappingMediaSource mediaSource) {
            F_2 wrapped = mediaSource.getWrappedSource();
            if (wrapped instanceof WrappingMediaSource) {
                return ((WrappingMediaSource) wrapped).getMediaSource();
            } else {
                return wrapped;
            }
        }
    }
}
