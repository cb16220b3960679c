/*
 * Marks video quality components as disposable and holds the shared auto quality constant and a
 * singleton companion.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.base.internal.Disposable;

public abstract interface VideoQualityBase extends Disposable {

  final static class SingletonHolder {
    final static SingletonHolder INSTANCE = new SingletonHolder();

    private SingletonHolder() {}
  }

  SingletonHolder COMPANION = SingletonHolder.INSTANCE;

  /**
   * Both id and label are auto, every numeric field is -1 and the codec is null.
   */
  static VideoQuality AUTO_QUALITY = new VideoQuality("auto", "auto", -1, -1, -1, (String)null, -1.0F, -1, -1);
}
