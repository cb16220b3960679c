package com.bitmovin.player.core.offline;

import com.bitmovin.player.api.offline.options.OfflineContentOptions;

/**
 * Extends OfflineContentOptions without adding any members.
 */
public interface OfflineContentEntry extends OfflineContentOptions {
}
