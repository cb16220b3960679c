/*
 * A retry callback that hands each playback error context to
 * TweaksConfigSerializer.resolveRetryAction and returns the action chosen there, keeping no state
 * of its own.
 */
package com.bitmovin.player.core.serializers;

import com.bitmovin.player.api.recovery.RetryPlaybackAction;
import com.bitmovin.player.api.recovery.RetryPlaybackCallback;
import com.bitmovin.player.api.recovery.RetryPlaybackContext;

public final class RetryPlaybackHandler implements RetryPlaybackCallback {
    @Override
    public final RetryPlaybackAction onPlaybackError(RetryPlaybackContext retryPlaybackContext) {
        return TweaksConfigSerializer.resolveRetryAction(retryPlaybackContext);
    }
}
