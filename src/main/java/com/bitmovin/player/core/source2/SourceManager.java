/*
 * Contract for a disposable list of PlayerSource objects, supporting index insertion, closing,
 * listing and PlaylistSession listener registration.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.injection.PlaylistSession;

import java.util.List;

public interface SourceManager extends Disposable {
   void registerListener(PlaylistSession listener);

   void insertSource(PlayerSource source, int index);

   void closeSource(PlayerSource source);

   List<PlayerSource> getSourceList();
}
