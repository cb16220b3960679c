/*
 * Builds a ThumbnailLoader from an Android AssetManager and a ContextScope. Each get() call takes
 * one value from each of the two stored providers, casts it and constructs a new loader.
 */
package com.bitmovin.player.core.thumbnail;

import android.content.res.AssetManager;
import com.bitmovin.player.core.scope.ContextScope;
import tf.c_2;
import tf.f_2;

public final class AssetThumbnailFactory implements c_2 {
  private final f_2 assetManagerProvider;
  private final f_2 scopeProvider;

  /**
   * The casts throw ClassCastException if a provider yields another type.
   */
  @Override
  public ThumbnailLoader get() {
    return newInstance((AssetManager) this.assetManagerProvider.get(), (ContextScope) this.scopeProvider.get());
  }

  public static AssetThumbnailFactory create(f_2 assetManagerProvider, f_2 scopeProvider) {
    return new AssetThumbnailFactory(assetManagerProvider, scopeProvider);
  }

  /**
   * Direct construction for callers that already have both dependencies.
   */
  public static ThumbnailLoader newInstance(AssetManager assetManager, ContextScope scope) {
    return new ThumbnailLoader(assetManager, scope);
  }

  private AssetThumbnailFactory(f_2 assetManagerProvider, f_2 scopeProvider) {
    this.assetManagerProvider = assetManagerProvider;
    this.scopeProvider = scopeProvider;
  }
}
