/*
 * Wraps a callback as a Runnable whose mode, fixed at construction, picks how it runs: modes 0, 1
 * and 3 invoke it directly, mode 2 hands it to Actual_androidKt.a, and any other mode logs a
 * warning first and then invokes it.
 */
package app.analytics;

import androidx.compose.ui.Actual_androidKt;

import kotlin.jvm.functions.Function0;

import logging.Timber;

public final class CallbackRunnable implements Runnable {
    public final Function0 callback;
    public final int mode;

    public CallbackRunnable(int i, Function0 function0) {
        this.mode = i;
        this.callback = function0;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.callback.invoke();
                return;
            case 1:
                this.callback.invoke();
                return;
            case 2:
                Actual_androidKt.a(this.callback);
                return;
            case 3:
                this.callback.invoke();
                return;
            // Every mode outside 0 to 3 lands here, so the warning is always logged before the
            // callback runs.
            default:
                Timber.Forest forest = Timber.Forest;
                forest.w("Fallback triggered: RESSOURCES_READY not received, showing WebView", new Object[0]);
                this.callback.invoke();
                return;
        }
    }
}
