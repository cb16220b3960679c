/*
 * Predicate that decides whether a T0_2 candidate is accepted, given two ints.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.media3.common.T0_2;

public interface TrackFilter {
    boolean accept(T0_2 candidate, int i, int i2);
}
