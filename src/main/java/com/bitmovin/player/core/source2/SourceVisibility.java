/*
 * Classifies a PlaybackChange as internal from its concrete type and, for Seek and TimeShift, from
 * its origin visibility.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.playback2.PlaybackChange;
import com.bitmovin.player.core.playback.Visibility;

public abstract class SourceVisibility {
   public static final boolean isInternalEvent(PlaybackChange playbackChange) {
      return isInternalVisibility(playbackChange);
   }

   private static final boolean isInternalVisibility(PlaybackChange playbackChange) {
      boolean internal;
      // A Playback change counts as internal whatever it holds. A Seek or TimeShift counts only
      // when its origin is Visibility.Internal, so a Public seek gives false.
      if (playbackChange instanceof PlaybackChange.Playback) {
         internal = true;
      } else if (playbackChange instanceof PlaybackChange.Seek) {
         internal = ((PlaybackChange.Seek) playbackChange).getOrigin() == Visibility.Internal;
      } else {
         // Any other type, including null, throws Ni.p_2(0) instead of returning a result.
         if (!(playbackChange instanceof PlaybackChange.TimeShift)) {
            throw new Ni.p_2(0);
         }

         internal = ((PlaybackChange.TimeShift) playbackChange).getOrigin() == Visibility.Internal;
      }

      return internal;
   }
}
