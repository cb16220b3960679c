/*
 * Exposes a current value of type T plus a getFlow object typed by the same T.
 */
package com.bitmovin.player.core.playback;

import Kk.r2_2;

public interface ObservableValue<T> {
    r2_2<T> getFlow();

    T getValue();
}
