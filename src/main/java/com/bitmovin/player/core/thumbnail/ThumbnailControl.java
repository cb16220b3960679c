/*
 * Contract for holding a thumbnail source, looking up a thumbnail by time and clearing the source.
 */
package com.bitmovin.player.core.thumbnail;

import com.bitmovin.player.api.media.thumbnail.Thumbnail;

public interface ThumbnailControl {
  void clear();

  Thumbnail getThumbnail(double time);

  void setThumbnailSource(ThumbnailTrack2 thumbnailSource);
}
