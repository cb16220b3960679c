/*
 * Runnable that defers a cast play or pause action. The controller and the int kind are fixed at
 * construction, and run() passes the controller to CastPlaybackController's static playCast or
 * pauseCast.
 */
package com.bitmovin.player.core.source2;

public final class DelayedSourceAction implements Runnable {
   public final CastPlaybackController controller;
   public final int kind;

   // Kind 0 starts cast playback, any other kind pauses it.
   @Override
   public final void run() {
      switch (kind) {
         case 0:
            CastPlaybackController.playCast(controller);
            break;
         default:
            CastPlaybackController.pauseCast(controller);
            break;
      }

   }
    public DelayedSourceAction(CastPlaybackController controller, int kind) {
       this.controller = controller;
       this.kind = kind;
    }
}
