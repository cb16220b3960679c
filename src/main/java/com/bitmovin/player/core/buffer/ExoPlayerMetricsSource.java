/*
 * Four metrics, each computed from a string key and an ExoPlayerInfo; the boxed Double return type
 * allows null.
 */
package com.bitmovin.player.core.buffer;

public interface ExoPlayerMetricsSource {
    Double getFirstMetric(String str, ExoPlayerInfo exoPlayerInfo);

    Double getFourthMetric(String str, ExoPlayerInfo exoPlayerInfo);

    Double getSecondMetric(String str, ExoPlayerInfo exoPlayerInfo);

    Double getThirdMetric(String str, ExoPlayerInfo exoPlayerInfo);
}
