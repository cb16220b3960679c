/*
 * Deferred seek task. run() hands the stored seconds either to a CastPlayer2 live-offset seek or
 * to a SourcePlaybackController remote seek, depending on kind.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.source2.SourcePlaybackController;

public final class CastSeekRunnable implements Runnable {
    public final int kind;
    public final Disposable disposable;
    public final double seconds;

    public CastSeekRunnable(Disposable disposable, double d, int i) {
        this.kind = i;
        this.disposable = disposable;
        this.seconds = d;
    }

    @Override
    public final void run() {
        // Kind 0 requires disposable to be a CastPlayer2, and any other kind requires a
        // SourcePlaybackController; a mismatch throws a ClassCastException.
        switch (this.kind) {
            case 0:
                CastPlayer2.seekLiveOffset((CastPlayer2) this.disposable, this.seconds);
                break;
            default:
                SourcePlaybackController.seekRemote((SourcePlaybackController) this.disposable, this.seconds);
                break;
        }
    }
}
