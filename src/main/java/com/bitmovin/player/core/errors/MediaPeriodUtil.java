/*
 * Looks up the error's mediaPeriodId and, if present, maps it through the timeline to a media item
 * id string via TimelineExtensions. It returns null when the error carries no media period id.
 */
package com.bitmovin.player.core.errors;

import com.bitmovin.media3.common.S0_2;
import com.bitmovin.media3.exoplayer.source.H_2;
import com.bitmovin.media3.exoplayer.z_2;
import com.bitmovin.player.core.exoplayer.TimelineExtensions;

public abstract class MediaPeriodUtil {
  public static final String getMediaPeriodId(z_2 error, S0_2 timeline) {
    return resolveMediaPeriodId(error, timeline);
  }

  private static final String resolveMediaPeriodId(z_2 error, S0_2 timeline) {
    H_2 mediaPeriodId = error.mediaPeriodId;
    if (mediaPeriodId == null) {
      return null;
    }
    return TimelineExtensions.getMediaItemId(timeline, mediaPeriodId);
  }
}
