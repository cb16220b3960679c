/*
 * Adds to IndexedListener and Disposable a setter for a fallback action and a setter for a
 * SourceEventListener.
 */
package com.bitmovin.player.core.exoplayer;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.decoder.IndexedListener;
import com.bitmovin.player.core.id3.SourceEventListener;

import dj.a_2;

public interface PlayerSubsystem extends IndexedListener, Disposable {
  void setFallbackAction(a_2 action);

  void setSourceEventListener(SourceEventListener listener);
}
