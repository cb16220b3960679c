/*
 * Builds a VolumeObserver from the given handler, context, calculator and listener; the observer
 * receives no changes until register is called.
 */
package app.volume;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {
    public VolumeObserverFactory() {
    }

    public VolumeObserverFactory(int ignored) {
        this();
    }

    public final VolumeObserver createObserver(Handler handler, Context context, VolumeCalculator volumeCalculator, VolumeListener volumeListener) {
        return new VolumeObserver(handler, context, volumeCalculator, volumeListener);
    }
}
