/*
 * Reports the current video frame rate as a float and is disposable.
 */
package com.bitmovin.player.core.quality2;

import com.bitmovin.player.base.internal.Disposable;

public abstract interface VideoFrameRateSource extends Disposable {
  public abstract float getCurrentVideoFrameRate();
}
