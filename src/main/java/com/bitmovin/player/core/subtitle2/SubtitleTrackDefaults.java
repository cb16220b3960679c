/*
 * Disposable contract that also carries shared subtitle constants. middleAnchor is an alias of
 * defaultAnchor, so both equal AnchorTypeMiddle.
 */
package com.bitmovin.player.core.subtitle2;

import com.bitmovin.player.api.media.subtitle.Cue;
import com.bitmovin.player.api.media.subtitle.SubtitleTrack;
import com.bitmovin.player.base.internal.Disposable;

public interface SubtitleTrackDefaults extends Disposable {
  /**
   * Interface fields are implicitly public static final.
   */
  Cue.AnchorType defaultAnchor = Cue.AnchorType.AnchorTypeMiddle;
  Cue.AnchorType middleAnchor = SubtitleTrackDefaults.defaultAnchor;
  // Track that stands for disabled subtitles
  SubtitleTrack offTrack = new SubtitleTrack("", "off", "bitmovin-off", true, null);
}
