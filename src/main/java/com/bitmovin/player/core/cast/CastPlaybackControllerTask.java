/*
 * Runnable that applies one of two static CastPlaybackController actions to the stored controller,
 * chosen by kind.
 */
package com.bitmovin.player.core.cast;

public final class CastPlaybackControllerTask implements Runnable {
    public final int kind;
    public final CastPlaybackController controller;

    public CastPlaybackControllerTask(CastPlaybackController castPlaybackController, int i) {
        this.kind = i;
        this.controller = castPlaybackController;
    }

    @Override
    public final void run() {
        // Only 0 attaches the remote listeners; any other kind value, not just 1, detaches them.
        switch (this.kind) {
            case 0:
                CastPlaybackController.attachRemoteListeners(this.controller);
                break;
            default:
                CastPlaybackController.detachRemoteListeners(this.controller);
                break;
        }
    }
}
