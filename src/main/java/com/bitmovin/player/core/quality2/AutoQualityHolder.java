/*
 * Gives static access to the shared auto quality, the same instance held by
 * VideoQualityBase.AUTO_QUALITY.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.api.media.video.quality.VideoQuality;

public abstract class AutoQualityHolder {
  private static final VideoQuality autoQuality = VideoQualityBase.AUTO_QUALITY;

  public static final VideoQuality getAutoQuality() {
    return autoQuality;
  }
}
