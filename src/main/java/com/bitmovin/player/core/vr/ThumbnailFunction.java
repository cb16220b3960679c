/*
 * Function object carrying one double whose use depends on kind. Applied to a VrApi, it sets the
 * viewing-direction threshold or event interval. Otherwise it compares a Thumbnail's time against
 * the stored value.
 */
package com.bitmovin.player.core.vr;

import com.bitmovin.player.api.media.thumbnail.Thumbnail;
import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.core.thumbnail.ThumbnailFinderKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThumbnailFunction implements Function1 {
   /**
    * Used as a threshold for kind 0, as an interval for kind 1, and as the time to compare for any
    * other kind.
    */
   public final double position;
   public final int kind;

   public ThumbnailFunction(double position, int kind) {
      this.kind = kind;
      this.position = position;
   }

   // Dispatches to one of several operations selected by kind
   @Override
   public final Object invoke(Object argument) {
      // Kinds 0 and 1 expect a VrApi and return Unit. Any other kind expects a Thumbnail and
      // returns the comparison result from ThumbnailFinderKt.
      switch(this.kind) {
         case 0:
            ((VrApi)argument).setViewingDirectionChangeThreshold(this.position);
            return Unit.INSTANCE;
         case 1:
            ((VrApi)argument).setViewingDirectionChangeEventInterval(this.position);
            return Unit.INSTANCE;
         default:
            return ThumbnailFinderKt.compareTimeToThumbnail(this.position, (Thumbnail)argument);
      }
   }
}
