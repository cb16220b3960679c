/*
 * Exposes one fixed UUID, created once from two constant long halves, through getUuid().
 */
package com.bitmovin.player.core.exoplayer;

import java.util.UUID;

public abstract class DrmSystemIds {
  private static final UUID uuid = new UUID(-5930083867628189075L, -7670962396607644779L);

  public static final UUID getUuid() {
    return uuid;
  }
}
