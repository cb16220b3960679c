/*
 * Supplies one shared renderer-capabilities list that reports zero renderers and an empty array,
 * so callers needing a RendererCapabilitiesList with no renderers get the same instance on each
 * call.
 */
package com.bitmovin.player.core.offline5;

import com.bitmovin.media3.exoplayer.RendererCapabilities;
import com.bitmovin.media3.exoplayer.RendererCapabilitiesList;

public abstract class EmptyRenderers {
    // Capabilities list that holds no renderers at all.
    private static final RendererCapabilitiesList empty = new RendererCapabilitiesList() {
        @Override
        public RendererCapabilities[] getRendererCapabilities() {
            return new RendererCapabilities[0];
        }

        @Override
        public void release() {
        }

        @Override
        public int size() {
            return 0;
        }
    };

    public static final RendererCapabilitiesList getEmpty() {
        return empty;
    }
}
