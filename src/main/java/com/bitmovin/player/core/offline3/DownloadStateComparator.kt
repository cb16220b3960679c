/*
 * Two download states count as the same download when offline content and track identifier match;
 * other fields are ignored.
 */
package com.bitmovin.player.core.offline3

import com.bitmovin.player.offline.service.BitmovinDownloadState

internal object DownloadStateComparator {

    fun BitmovinDownloadState.isSameDownload(
        other: BitmovinDownloadState,
    ): Boolean = offlineContent == other.offlineContent &&
        trackIdentifier == other.trackIdentifier
}
