/*
 * Forwards cue enter and exit calls to a replaceable SubtitleTrackController set through
 * setDelegate. Calls are dropped while no delegate is set or when the cue is null.
 */
package com.bitmovin.player.core.subtitle2;

import com.bitmovin.player.api.media.subtitle.Cue;
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController;

public class SubtitleTrackControllerDelegate implements SubtitleTrackController {
  private SubtitleTrackController delegate;

  public void setDelegate(SubtitleTrackController delegate) {
    this.delegate = delegate;
  }

  @Override
  public void cueEnter(Cue cue) {
    // The field is copied to a local so that the null check and the call use the same delegate,
    // even if setDelegate runs in between.
    SubtitleTrackController subtitleTrackController = this.delegate;
    if (subtitleTrackController != null && cue != null) {
      subtitleTrackController.cueEnter(cue);
    }
  }

  @Override
  public void cueExit(Cue cue) {
    SubtitleTrackController subtitleTrackController = this.delegate;
    if (subtitleTrackController != null && cue != null) {
      subtitleTrackController.cueExit(cue);
    }
  }
}
