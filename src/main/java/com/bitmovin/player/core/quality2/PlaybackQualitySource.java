/*
 * Adds to VideoQualityBase one getter for a VideoQuality, which implementations may return as
 * null.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.api.media.video.quality.VideoQuality;

public abstract interface PlaybackQualitySource extends VideoQualityBase {
  public abstract VideoQuality getPlaybackVideoData();
}
