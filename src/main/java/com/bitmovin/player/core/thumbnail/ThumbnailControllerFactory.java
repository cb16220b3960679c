/*
 * Singleton factory whose get() and newInstance both construct a new ThumbnailController, so
 * controllers obtained through it are not shared.
 */
package com.bitmovin.player.core.thumbnail;

import tf.c_2;

public final class ThumbnailControllerFactory implements c_2 {

  public abstract static class Holder {

    /**
     * Created lazily, when getInstance first touches Holder.
     */
    static final ThumbnailControllerFactory INSTANCE = new ThumbnailControllerFactory();
  }

  public static ThumbnailControllerFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static ThumbnailController newInstance() {
    return new ThumbnailController();
  }

  @Override
  public ThumbnailController get() {
    return newInstance();
  }
}
