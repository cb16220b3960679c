/*
 * Reports the buffer level for a given buffer type and media type; implementations decide how it
 * is measured.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.api.buffer.BufferLevel;
import com.bitmovin.player.api.buffer.BufferType;
import com.bitmovin.player.api.media.MediaType;

public interface BufferLevelSource {
    BufferLevel getLevel(BufferType bufferType, MediaType mediaType);
}
