package com.bitmovin.player.core.source2;

import java.util.List;

/**
 * Access to the sources of the playlist.
 */
public interface PlaylistSources {
   /**
    * The active source and the pending source each have their own getter and their own id lookup.
    */
   PlayerSource getActiveSource();

   PlayerSource sourceById(String id);

   PlayerSource getPendingSource();

   PlayerSource pendingSourceById(String id);

   List<PlayerSource> getSources();
}
