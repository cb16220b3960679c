/*
 * Converts in both directions between a track name string and a T0_2 value.
 */
package com.bitmovin.player.core.audio;

import com.bitmovin.media3.common.T0_2;

public interface FormatMapper {
    T0_2 fromName(String name);

    String toName(T0_2 audioTrack);
}
