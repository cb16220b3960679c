/*
 * Packs a byte array and a kind code into a Kotlin single-argument function. The function forwards
 * to a DrmLicenseHelper operation, passing the stored array and the argument cast to V_2.
 */
package com.bitmovin.player.core.drm3;

import com.bitmovin.media3.exoplayer.drm.V_2;

import kotlin.jvm.functions.Function1;

public final class DrmSessionFunction implements Function1 {
   public final byte[] data;
   public final int kind;

   /**
    * The array reference is stored as given, with no copy made here.
    */
   public DrmSessionFunction(byte[] data, int kind) {
      this.kind = kind;
      this.data = data;
   }

   // Dispatches to one of several helper operations selected by kind
   @Override
   public final Object invoke(Object argument) {
      // Kind 0 releases and kind 1 renews. Any other value, including a negative one, falls
      // through to the remaining-duration query.
      switch(this.kind) {
         case 0:
            return DrmLicenseHelper.releaseLicense(this.data, (V_2)argument);
         case 1:
            return DrmLicenseHelper.renewLicense(this.data, (V_2)argument);
         default:
            return DrmLicenseHelper.getLicenseDurationRemaining(this.data, (V_2)argument);
      }
   }
}
