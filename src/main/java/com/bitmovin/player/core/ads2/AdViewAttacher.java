package com.bitmovin.player.core.ads2;

import android.view.ViewGroup;

public interface AdViewAttacher {
    /**
     * Attaches the ad view into the given container.
     */
    void attachTo(ViewGroup viewGroup);
}
