/*
 * Exposes two a2_2 values per ads session, one for ad events and one for ad errors.
 */
package com.bitmovin.player.core.ima;

import Kk.a2_2;

public interface AdStreams {
    a2_2 getAdEvents();

    a2_2 getAdErrors();
}
