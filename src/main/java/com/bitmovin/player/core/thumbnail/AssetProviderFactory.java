/*
 * Singleton factory whose get() and newInstance both return a new TileThumbnailProvider on each
 * call.
 */
package com.bitmovin.player.core.thumbnail;

import tf.c_2;

public final class AssetProviderFactory implements c_2 {

  public abstract static class Holder {

    /**
     * The nested holder defers creation until getInstance first loads this class.
     */
    static final AssetProviderFactory INSTANCE = new AssetProviderFactory();
  }

  public static AssetProviderFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static TileThumbnailProvider newInstance() {
    return new TileThumbnailProvider();
  }

  @Override
  public TileThumbnailProvider get() {
    return newInstance();
  }
}
