/*
 * Runnable that, when run, makes the CastSeekBar it was built with send an accessibility event of
 * type 4.
 */
package com.google.android.gms.cast.framework.media.widget;

public final class c_2 implements Runnable {
    public final CastSeekBar zza;

    public c_2(CastSeekBar castSeekBar) {
        this.zza = castSeekBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.sendAccessibilityEvent(4);
    }
}
