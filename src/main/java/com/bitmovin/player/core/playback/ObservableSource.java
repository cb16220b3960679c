package com.bitmovin.player.core.playback;

import kotlin.jvm.functions.Function1;

public interface ObservableSource<T> extends ObservableValue<T> {
    /**
     * Registers a callback, on top of the inherited snapshot and getFlow access.
     */
    void observe(Function1 function1);
}
