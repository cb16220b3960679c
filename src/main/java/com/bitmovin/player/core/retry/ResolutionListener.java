/*
 * Extends a_2 with setCallback, which attaches a ResolutionCallback. Implementors must supply
 * getResolution and setCallback, while both notification hooks default to no-ops.
 */
package com.bitmovin.player.core.retry;

import com.bitmovin.media3.common.S0_2;
import com.bitmovin.media3.exoplayer.z_2;

import n7.a_2;
import n7.f_2;

public interface ResolutionListener extends a_2 {
   @Override
   f_2 getResolution(z_2 previousError, z_2 newError, S0_2 loadEventInfo);

   void setCallback(ResolutionCallback callback);

   @Override
   default void onPendingErrorCleared() {
   }

   @Override
   default void onResolutionAttempt(z_2 previousError, z_2 newError, S0_2 loadEventInfo, f_2 result) {
   }
}
