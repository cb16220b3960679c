/*
 * Produces a String id from a SourceType and a media value.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.api.source.SourceType;

public interface SourceIdResolver {
    String resolveId(SourceType sourceType, com.bitmovin.media3.common.v_2 media);
}
