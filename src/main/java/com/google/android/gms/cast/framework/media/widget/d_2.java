package com.google.android.gms.cast.framework.media.widget;

/**
 * Immutable holder of two ints and a flag, whose equality and hash both depend on zza alone.
 */
public final class d_2 {
    public final boolean zzc;
    public final int zzb;
    public final int zza;

    /**
     * Arguments map in order: i to zza, i2 to zzb, z to zzc.
     */
    public d_2(int i, int i2, boolean z) {
        this.zza = i;
        this.zzb = i2;
        this.zzc = z;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof d_2)) {
            return false;
        }
        d_2 other = (d_2) obj;
        // Equality rests on the first value only.
        return this.zza == other.zza;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashing only zza keeps this consistent with equals, so instances that differ only in zzb
        // or zzc collide and merge as keys.
        return Integer.valueOf(this.zza).hashCode();
    }
}
