/*
 * Narrows a_2 to a disposable resolution callback. Implementors must supply getResolution, while
 * the pending-error-cleared and resolution-attempt notifications default to doing nothing.
 */
package com.bitmovin.player.core.retry;

import com.bitmovin.media3.common.S0_2;
import com.bitmovin.media3.exoplayer.z_2;
import com.bitmovin.player.base.internal.Disposable;

import n7.a_2;
import n7.f_2;

public interface ResolutionCallback extends a_2, Disposable {
   @Override
   f_2 getResolution(z_2 previousError, z_2 newError, S0_2 loadEventInfo);

   @Override
   default void onPendingErrorCleared() {
   }

   @Override
   default void onResolutionAttempt(z_2 previousError, z_2 newError, S0_2 loadEventInfo, f_2 result) {
   }
}
