/*
 * Lets one ErrorCallback class serve two cast events: the index given at construction decides
 * which AudioQualityManager handler each incoming event goes to.
 */
package com.bitmovin.player.core.audio2;

import com.bitmovin.player.core.events.ErrorCallback;
import com.bitmovin.player.core.events.TimestampedEvent;
import com.bitmovin.player.event.PrivateCastEvent;

public final class AudioQualityListener implements ErrorCallback {
    /**
     * 0 routes to the available-qualities handler, and any other value routes to the remote-change
     * handler.
     */
    public final int index;
    public final AudioQualityManager owner;

    public AudioQualityListener(AudioQualityManager audioQualityManager, int i) {
        this.index = i;
        this.owner = audioQualityManager;
    }

    @Override
    public final void onEvent(TimestampedEvent timestampedEvent) {
        switch (this.index) {
            case 0:
                AudioQualityManager.onAvailableAudioQualities(this.owner, (PrivateCastEvent.GetAvailableAudioQualities) timestampedEvent);
                break;
            default:
                AudioQualityManager.onRemoteAudioQualityChanged(this.owner, (PrivateCastEvent.RemoteAudioQualityChanged) timestampedEvent);
                break;
        }
    }
}
