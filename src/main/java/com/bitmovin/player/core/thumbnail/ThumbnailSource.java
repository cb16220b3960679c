/*
 * Disposable source that returns the Thumbnail for a time given as a double.
 */
package com.bitmovin.player.core.thumbnail;

import com.bitmovin.player.api.media.thumbnail.Thumbnail;
import com.bitmovin.player.base.internal.Disposable;

public interface ThumbnailSource extends Disposable {
  Thumbnail getThumbnail(double time);
}
