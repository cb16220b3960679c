/*
 * Decides whether a source may take the low-latency path. isLowLatencyEligible delegates to one
 * check that combines the playback status, the latest playback change and the target latency in
 * the source's live config.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.playback2.PlaybackChange;
import com.bitmovin.player.core.playback.PlaybackStatus;
import com.bitmovin.player.core.playback.Visibility;

public abstract class SourceLatencyUtils {
   public static final boolean isLowLatencyEligible(PlayerSource source, PlaybackStatus playbackStatus, PlaybackChange playbackChange) {
      return isLowLatencyAllowed(source, playbackStatus, playbackChange);
   }

   /**
    * Only Initial and Paused pass; a null status throws NullPointerException at the switch.
    */
   private static final boolean isInitialOrPaused(PlaybackStatus playbackStatus) {
      switch (playbackStatus) {
         case Initial:
         case Paused:
            return true;
         default:
            return false;
      }
   }

   /**
    * True only for a TimeShift change whose origin is Visibility.Public; any other change, or
    * null, gives false.
    */
   private static final boolean isPublicSource(PlaybackChange playbackChange) {
      PlaybackChange.TimeShift timeShift;
      if (playbackChange instanceof PlaybackChange.TimeShift) {
         timeShift = (PlaybackChange.TimeShift) playbackChange;
      } else {
         timeShift = null;
      }

      return (timeShift != null ? timeShift.getOrigin() : null) == Visibility.Public;
   }

   // Allowed while initial or paused, outside a public time shift, and with a target latency configured.
   private static final boolean isLowLatencyAllowed(PlayerSource source, PlaybackStatus playbackStatus, PlaybackChange playbackChange) {
      // The terms short-circuit left to right, so getLiveConfig() is read only after the status
      // and change checks pass. Example: Paused, a Seek change and a set target latency return
      // true.
      return isInitialOrPaused(playbackStatus) && !isPublicSource(playbackChange) && source.getLiveConfig().getTargetLatency() != null;
   }
}
