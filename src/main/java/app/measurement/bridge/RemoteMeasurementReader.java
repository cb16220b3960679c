/*
 * Wraps another l1_2 and forwards each l1_2 call to it with the arguments unchanged. The typed
 * getters have no direct counterpart on l1_2, so they are built from its calls. getUserProperties
 * calls zzd with null origin and name, and each scalar getter calls zzx with a fixed index and
 * casts the Object it gets back. That index table must match the one LocalMeasurementReader.zzx
 * keeps; if they diverge, a getter throws ClassCastException or returns a value of the wrong kind.
 */
package app.measurement.bridge;

import Va.V0_2;
import Va.W0_2;
import Va.l1_2;

import android.os.Bundle;

import com.google.android.gms.common.internal.y_2;

import java.util.List;
import java.util.Map;

public final class RemoteMeasurementReader extends MeasurementReader {
    public final l1_2 remoteService;

    public RemoteMeasurementReader(l1_2 measurementProxy) {
        // Rejects a null proxy when the object is built, not on first use.
        y_2.checkNotNull(measurementProxy);
        this.remoteService = measurementProxy;
    }

    @Override
    public final Map getUserProperties(boolean z) {
        // Passing null for both origin and name is how this reader asks for all user properties,
        // not one filtered set.
        return this.remoteService.zzd(null, null, z);
    }

    @Override
    public final Boolean getBoolean() {
        // Index 4 lands in the fallback branch of LocalMeasurementReader.zzx, which returns the
        // zzi Boolean.
        return (Boolean) this.remoteService.zzx(4);
    }

    @Override
    public final Integer getInteger() {
        return (Integer) this.remoteService.zzx(3);
    }

    @Override
    public final String getString() {
        // Index 0 is the only one that yields a String; changing it makes this cast fail at run
        // time.
        return (String) this.remoteService.zzx(0);
    }

    @Override
    public final Long getLong() {
        return (Long) this.remoteService.zzx(1);
    }

    @Override
    public final Double getDouble() {
        return (Double) this.remoteService.zzx(2);
    }

    @Override
    public final void zza(String origin, String name, Bundle bundle) {
        this.remoteService.zza(origin, name, bundle);
    }

    @Override
    public final void zzb(String origin, String name, Bundle bundle, long j) {
        this.remoteService.zzb(origin, name, bundle, j);
    }

    @Override
    public final Map zzd(String origin, String name, boolean z) {
        return this.remoteService.zzd(origin, name, z);
    }

    @Override
    public final void zze(V0_2 eventCallback) {
        this.remoteService.zze(eventCallback);
    }

    @Override
    public final void zzf(W0_2 conditionalCallback) {
        this.remoteService.zzf(conditionalCallback);
    }

    @Override
    public final void zzg(W0_2 conditionalCallback) {
        this.remoteService.zzg(conditionalCallback);
    }

    @Override
    public final String zzh() {
        return this.remoteService.zzh();
    }

    @Override
    public final String zzi() {
        return this.remoteService.zzi();
    }

    @Override
    public final String zzj() {
        return this.remoteService.zzj();
    }

    @Override
    public final String zzk() {
        return this.remoteService.zzk();
    }

    @Override
    public final long zzl() {
        return this.remoteService.zzl();
    }

    @Override
    public final void zzm(String name) {
        this.remoteService.zzm(name);
    }

    @Override
    public final void zzn(String name) {
        this.remoteService.zzn(name);
    }

    @Override
    public final void zzo(Bundle bundle) {
        this.remoteService.zzo(bundle);
    }

    @Override
    public final void zzp(String origin, String name, Bundle bundle) {
        this.remoteService.zzp(origin, name, bundle);
    }

    @Override
    public final List zzq(String origin, String name) {
        return this.remoteService.zzq(origin, name);
    }

    @Override
    public final int zzr(String name) {
        // Unlike the local reader, the count comes from the wrapped object and is not fixed.
        return this.remoteService.zzr(name);
    }

    @Override
    public final Object zzx(int i) {
        return this.remoteService.zzx(i);
    }
}
