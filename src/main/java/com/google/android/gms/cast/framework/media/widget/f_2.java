package com.google.android.gms.cast.framework.media.widget;

/**
 * Base type with two constructors whose three CastSeekBar methods each throw a
 * NullPointerException unless a subclass overrides them.
 */
public class f_2 {
    public f_2() {
    }

    public void zza(CastSeekBar castSeekBar, int i, boolean z) {
        throw null;
    }

    public void zzb(CastSeekBar castSeekBar) {
        throw null;
    }

    public void zzc(CastSeekBar castSeekBar) {
        throw null;
    }

    public f_2(int i) {
    }
}
