package com.bitmovin.player.core.offline;

import com.bitmovin.player.api.offline.options.ThumbnailOfflineOptionEntry;

/**
 * Combines OfflineStreamEntry with ThumbnailOfflineOptionEntry and adds no members of its own.
 */
public interface ThumbnailEntry extends OfflineStreamEntry, ThumbnailOfflineOptionEntry {
}
