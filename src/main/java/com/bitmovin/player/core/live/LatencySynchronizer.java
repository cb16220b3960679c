/*
 * Declares the live-latency contract: setters for a target latency, a catch-up config, a fallback
 * config and a sync mode, and getters for latency, live offset, time shift, max time shift and
 * duration. Being Disposable, whoever holds one must dispose it.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.api.live.TargetSynchronizationConfig;
import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.source2.PlaybackService;

public interface LatencySynchronizer extends Disposable {
    public abstract void setCatchupConfig(TargetSynchronizationConfig targetSynchronizationConfig);

    public abstract void setSyncMode(PlaybackService playbackService);

    /**
     * Takes a boxed Double, so callers may pass null. getLatency and getTargetLatency are boxed
     * the same way, so their results must be null-checked before unboxing.
     */
    public abstract void setTargetLatency(Double d);

    public abstract double getLiveOffset();

    public abstract void setFallbackConfig(TargetSynchronizationConfig targetSynchronizationConfig);

    public abstract TargetSynchronizationConfig getCatchupConfig();

    public abstract double getDuration();

    public abstract TargetSynchronizationConfig getFallbackConfig();

    public abstract Double getLatency();

    public abstract double getMaxTimeShift();

    public abstract Double getTargetLatency();

    public abstract double getTimeShift();
}
