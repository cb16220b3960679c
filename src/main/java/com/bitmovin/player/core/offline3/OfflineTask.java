/*
 * Wraps a DownloadTrackUpdater step as a Runnable. The constructor stores the content, the
 * updater, a d_2 and an int variant. run() passes the first three fields to the static
 * runAddTracks or runRemoveTracks.
 */
package com.bitmovin.player.core.offline3;

import com.bitmovin.media3.exoplayer.offline.d_2;
import com.bitmovin.player.offline.OfflineContent;

// The variant selects whether tracks are added or removed.
public final class OfflineTask implements Runnable {
    public final int variant;
    public final OfflineContent content;
    public final DownloadTrackUpdater manager;
    public final d_2 downloadManager;

    public OfflineTask(OfflineContent offlineContent, DownloadTrackUpdater downloadTrackUpdater, d_2 downloadManager, int i) {
        this.variant = i;
        this.content = offlineContent;
        this.manager = downloadTrackUpdater;
        this.downloadManager = downloadManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only variant 0 adds tracks.
        switch (this.variant) {
            case 0:
                DownloadTrackUpdater.runAddTracks(this.content, this.manager, this.downloadManager);
                return;
            // Any other value, not only 1, takes this branch, so a variant of 1 or of 7 both call
            // runRemoveTracks.
            default:
                DownloadTrackUpdater.runRemoveTracks(this.content, this.manager, this.downloadManager);
                return;
        }
    }
}
