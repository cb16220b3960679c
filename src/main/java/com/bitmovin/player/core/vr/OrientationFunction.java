/*
 * Kotlin function object that installs a stored orientation provider on the VrApi passed to invoke
 * and returns Unit. The kind code decides whether the provider is set as the gyroscopic or the
 * touch provider.
 */
package com.bitmovin.player.core.vr;

import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.api.vr.orientation.OrientationProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OrientationFunction implements Function1 {
   public final OrientationProvider provider;
   public final int kind;

   public OrientationFunction(OrientationProvider provider, int kind) {
      this.kind = kind;
      this.provider = provider;
   }

   @Override
   public final Object invoke(Object argument) {
      // Only kind 0 selects the gyroscopic provider, and every other value sets the touch
      // provider. An argument that is not a VrApi fails the cast.
      switch(this.kind) {
         case 0:
            ((VrApi)argument).setGyroscopicOrientationProvider(this.provider);
            return Unit.INSTANCE;
         default:
            ((VrApi)argument).setTouchOrientationProvider(this.provider);
            return Unit.INSTANCE;
      }
   }
}
