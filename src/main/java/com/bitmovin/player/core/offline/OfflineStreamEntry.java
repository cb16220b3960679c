package com.bitmovin.player.core.offline;

import com.bitmovin.media3.common.StreamKey;
import com.bitmovin.player.api.offline.options.OfflineOptionEntry;

/**
 * Offline option entry that also exposes a media3 StreamKey.
 */
public interface OfflineStreamEntry extends OfflineOptionEntry {
    StreamKey getStreamKey();
}
