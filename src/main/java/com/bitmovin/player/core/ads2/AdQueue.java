package com.bitmovin.player.core.ads2;

public interface AdQueue {
    boolean add(AdState adState);

    void clear();

    /**
     * The first argument is a boxed Double, so callers may pass null there.
     */
    void update(Double d, double d2);
}
