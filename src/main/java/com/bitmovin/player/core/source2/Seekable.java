/*
 * Declares a time shift entry point, plus a static helper that fills in defaulted arguments before
 * calling it.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.SeekMode;

public interface Seekable {
   void timeShift(double time, boolean userInitiated, SeekMode mode);

   abstract class SeekDefaults {
      // Applies the default values for the arguments flagged in defaultsMask.
      public static void timeShift(Seekable seekable, double time, boolean userInitiated, SeekMode mode, int defaultsMask, Object superCall) {
         // A non-null superCall is refused; only null proceeds.
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: timeShift");
         } else {
            // Bit 2 defaults userInitiated to true and bit 4 defaults mode to null, while time is
            // never replaced. Example: mask 6 with userInitiated false ends in timeShift(time,
            // true, null).
            if ((defaultsMask & 2) != 0) {
               userInitiated = true;
            }

            if ((defaultsMask & 4) != 0) {
               mode = null;
            }

            seekable.timeShift(time, userInitiated, mode);
         }
      }
   }
}
