/*
 * Contract for producing a Thumbnail at a given time from tile data and segment data.
 */
package com.bitmovin.player.core.thumbnail;

import com.bitmovin.player.api.media.thumbnail.Thumbnail;

public interface ThumbnailResolver {
  Thumbnail resolve(double time, ThumbnailTileData thumbnailTileData, ThumbnailSegmentData thumbnailSegmentData);
}
