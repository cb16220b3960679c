package com.google.android.gms.cast.framework.media.widget;

/**
 * Immutable pair of ints; the constructor stores i in zza and i2 in zzb.
 */
public final class e_2 {
    public final int zzb;
    public final int zza;

    public e_2(int i, int i2) {
        this.zza = i;
        this.zzb = i2;
    }
}
