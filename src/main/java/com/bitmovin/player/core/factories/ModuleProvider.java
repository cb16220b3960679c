/*
 * Offers two getters typed AdPlaybackManager and VolumeController; as written, both return null.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads2.AdPlaybackManager;
import com.bitmovin.player.core.ads2.VolumeController;

public final class ModuleProvider {
    public final AdPlaybackManager getSessionStore() {
        return null;
    }

    public final VolumeController getTrackStore() {
        return null;
    }
}
