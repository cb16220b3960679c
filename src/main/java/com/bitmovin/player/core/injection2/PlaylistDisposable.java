/*
 * Disposable that also receives onSourceChanged calls carrying the previous and the new
 * ManagedSource.
 */
package com.bitmovin.player.core.injection2;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.source2.ManagedSource;

public interface PlaylistDisposable extends Disposable {
  void onSourceChanged(ManagedSource oldSource, ManagedSource newSource);
}
