/*
 * Returns a list derived from the given list, using a data source factory, a component, a flag and
 * a load error retry policy.
 */
package com.bitmovin.player.core.datasource;

import java.util.List;

import com.bitmovin.player.core.exoplayer.LoadErrorRetryPolicy;

public interface TrackSelector {
    List selectTracks(List list, com.bitmovin.media3.datasource.h_2 dataSourceFactory, S7.r_2 sourceComponent, boolean enabled, LoadErrorRetryPolicy loadErrorRetryPolicy);
}
