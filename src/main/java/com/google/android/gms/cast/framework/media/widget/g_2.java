package com.google.android.gms.cast.framework.media.widget;

import java.util.Arrays;

/**
 * Mutable record of five ints and a flag, compared and hashed by value; both constructors leave
 * every field at zero or false.
 */
public final class g_2 {
    public int zzd;
    public boolean zzf;
    public int zzb;
    public int zza;
    public int zzc;
    public int zze;

    public g_2() {
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof g_2)) {
            return false;
        }
        g_2 other = (g_2) obj;
        // Every field takes part, so changing any field after storing an instance in a hashed
        // collection changes its equality and hash.
        return this.zza == other.zza && this.zzb == other.zzb && this.zzc == other.zzc && this.zzd == other.zzd && this.zze == other.zze && this.zzf == other.zzf;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Boxes the same six fields equals compares, in a fixed order, so equal instances always
        // hash equally.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.zza), Integer.valueOf(this.zzb), Integer.valueOf(this.zzc), Integer.valueOf(this.zzd), Integer.valueOf(this.zze), Boolean.valueOf(this.zzf)});
    }

    public g_2(int i) {
    }
}
