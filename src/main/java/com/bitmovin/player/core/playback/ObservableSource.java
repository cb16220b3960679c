package com.bitmovin.player.core.playback;

import kotlin.jvm.functions.Function1;

public interface ObservableSource<T> extends ObservableValue<T> {
    /**
     * Replaces the value with what the function returns for the current one, on top of the
     * inherited snapshot and getFlow access.
     */
    void observe(Function1<T, T> function1);
}
