/*
 * Reports the music stream volume, as a ratio from 0 to 1, to a listener. register must come
 * first: it seeds lastVolume, notifies the listener once and then subscribes to changes under
 * system settings. onChange recomputes the ratio and calls the listener only when the ratio
 * differs from the last one sent. unregister ends delivery.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {
    public final AudioManager audioManager;
    public final VolumeCalculator calculator;
    public final Context context;
    /**
     * The ratio most recently passed to the listener, compared exactly with != to suppress repeat
     * notifications.
     */
    public float lastVolume;
    public final VolumeListener listener;

    public VolumeObserver(Handler handler, Context context, VolumeCalculator volumeCalculator, VolumeListener listener) {
        super(handler);
        this.context = context;
        // AudioManager.STREAM_MUSIC is stream 3, which both register and onChange read.
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.calculator = volumeCalculator;
        this.listener = listener;
    }

    public final void register() {
        int streamVolume = this.audioManager.getStreamVolume(3);
        int maxVolume = this.audioManager.getStreamMaxVolume(3);
        float ratio = calculator.computeRatio(streamVolume, maxVolume);
        this.lastVolume = ratio;
        this.listener.onVolumeChanged(ratio);
        // With notifyForDescendants set to true, any change under the system settings URI triggers
        // onChange, not only volume changes.
        this.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public final void unregister() {
        this.context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int streamVolume = this.audioManager.getStreamVolume(3);
        int maxVolume = this.audioManager.getStreamMaxVolume(3);
        float current = calculator.computeRatio(streamVolume, maxVolume);
        // For example, a settings change that leaves the volume at 7 of 15 gives the same ratio,
        // so the listener is not called again.
        if (current != this.lastVolume) {
            this.lastVolume = current;
            this.listener.onVolumeChanged(current);
        }
    }
}
