/*
 * Rejects a PlayerSource already attached to a player with IllegalStateException. For an
 * unattached source, ensureNotAttached returns without effect.
 */
package com.bitmovin.player.core.source2;

public abstract class SourceAttachGuard {
   public static final void ensureNotAttached(PlayerSource source) {
      throwIfAttached(source);
   }

   private static final void throwIfAttached(PlayerSource source) {
      if (source.isAttachedToPlayer()) {
         throw new IllegalStateException("The source is already attached to a player");
      }
   }
}
