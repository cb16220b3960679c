/*
 * Stores one ThumbnailTrack2 and answers time lookups through ThumbnailFinder.getThumbnailAt.
 */
package com.bitmovin.player.core.thumbnail;

import com.bitmovin.player.api.media.thumbnail.Thumbnail;

public final class ThumbnailController implements ThumbnailControl {
  private ThumbnailTrack2 thumbnailSource;

  public ThumbnailTrack2 getThumbnailSource() {
    return this.thumbnailSource;
  }

  @Override
  public void setThumbnailSource(ThumbnailTrack2 thumbnailSource) {
    this.thumbnailSource = thumbnailSource;
  }

  @Override
  public void clear() {
    setThumbnailSource(null);
  }

  @Override
  public Thumbnail getThumbnail(double time) {
    // The source is null before any set and after clear(), and it is passed to the finder as it
    // stands.
    return ThumbnailFinder.getThumbnailAt(getThumbnailSource(), time);
  }
}
