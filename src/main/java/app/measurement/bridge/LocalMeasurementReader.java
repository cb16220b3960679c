/*
 * Adapts an in-process D0_2 to the MeasurementReader contract by forwarding most calls to the k1_2
 * held in its t field. A few calls instead reach other members of the same D0_2: zzl reads p, and
 * zzm and zzn pass u the current elapsed-realtime clock. The typed getters map to k1_2's zzi, zzl,
 * zzj, zzk and zzm. zzx selects among those same five calls by index, and RemoteMeasurementReader
 * reads its typed values only through zzx, so the index table must stay matched to the getters.
 */
package app.measurement.bridge;

import androidx.collection.ArrayMap;

import Va.C_2;
import Va.D0_2;
import Va.V0_2;
import Va.W0_2;
import Va.k1_2;
import Va.q2_2;

import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.common.internal.y_2;
import com.google.android.gms.measurement.internal.zzpl;

import java.util.List;
import java.util.Map;

public final class LocalMeasurementReader extends MeasurementReader {
    public final D0_2 appMeasurement;
    public final k1_2 measurementService;

    public LocalMeasurementReader(D0_2 measurementContext) {
        y_2.checkNotNull(measurementContext);
        this.appMeasurement = measurementContext;
        // Read t once and keep it, so later calls do not go back through D0_2; zzp is the one
        // method that reads t again.
        k1_2 eventDispatcher = measurementContext.t;
        D0_2.d(eventDispatcher);
        this.measurementService = eventDispatcher;
    }

    @Override
    public final Map getUserProperties(boolean z) {
        ArrayMap arrayMap;
        // Each zzpl becomes one entry, keyed by zzb with zza() as value.
        List userPropertyList = this.measurementService.zzO(z);
        arrayMap = new ArrayMap(userPropertyList.size(), 0, 0);
        for (zzpl userProperty : (List<zzpl>) userPropertyList) {
            Object value = userProperty.zza();
            // Properties whose value is null are dropped, so the map can be smaller than the list;
            // a repeated zzb key keeps the last value put.
            if (value != null) {
                arrayMap.put(userProperty.zzb, value);
            }
        }
        return arrayMap;
    }

    @Override
    public final Boolean getBoolean() {
        return this.measurementService.zzi();
    }

    @Override
    public final Integer getInteger() {
        return this.measurementService.zzl();
    }

    @Override
    public final String getString() {
        return this.measurementService.zzj();
    }

    @Override
    public final Long getLong() {
        return this.measurementService.zzk();
    }

    @Override
    public final Double getDouble() {
        return this.measurementService.zzm();
    }

    @Override
    public final void zza(String origin, String name, Bundle bundle) {
        this.measurementService.zzB(origin, name, bundle);
    }

    @Override
    public final void zzb(String origin, String name, Bundle bundle, long j) {
        // The two extra flags are fixed at true and false, so callers can set only the timestamp
        // j.
        this.measurementService.zzC(origin, name, bundle, true, false, j);
    }

    @Override
    public final Map zzd(String origin, String name, boolean z) {
        return this.measurementService.zzP(origin, name, z);
    }

    @Override
    public final void zze(V0_2 serviceEventListener) {
        this.measurementService.zzV(serviceEventListener);
    }

    @Override
    public final void zzf(W0_2 conditionalCallback) {
        this.measurementService.zzW(conditionalCallback);
    }

    @Override
    public final void zzg(W0_2 conditionalCallback) {
        this.measurementService.zzX(conditionalCallback);
    }

    @Override
    public final String zzh() {
        return this.measurementService.zzad();
    }

    @Override
    public final String zzi() {
        return this.measurementService.zzae();
    }

    @Override
    public final String zzj() {
        return this.measurementService.zzQ();
    }

    @Override
    public final String zzk() {
        return this.measurementService.zzaf();
    }

    @Override
    public final long zzl() {
        // Reads its value from the p member of D0_2, which is handed to D0_2.c first, rather than
        // from measurementService.
        D0_2 measurementContext = this.appMeasurement;
        q2_2 bundleUtils = measurementContext.p;
        D0_2.c(bundleUtils);
        return bundleUtils.zzd();
    }

    @Override
    public final void zzm(String name) {
        D0_2 measurementContext = this.appMeasurement;
        C_2 timedEventTracker = measurementContext.u;
        D0_2.b(timedEventTracker);
        // getClass() throws NullPointerException when r is null, so a missing r fails before any
        // time is recorded.
        measurementContext.r.getClass();
        // The begin time is SystemClock.elapsedRealtime(), which counts from boot and is
        // unaffected by wall-clock changes; zzn records the end the same way.
        timedEventTracker.zza(name, SystemClock.elapsedRealtime());
    }

    @Override
    public final void zzn(String name) {
        D0_2 measurementContext = this.appMeasurement;
        C_2 timedEventTracker = this.appMeasurement.u;
        D0_2.b(timedEventTracker);
        measurementContext.r.getClass();
        timedEventTracker.zzb(name, SystemClock.elapsedRealtime());
    }

    @Override
    public final void zzo(Bundle bundle) {
        this.measurementService.zzZ(bundle);
    }

    @Override
    public final void zzp(String origin, String name, Bundle bundle) {
        D0_2 measurementContext = this.appMeasurement;
        k1_2 eventDispatcher = measurementContext.t;
        D0_2.d(eventDispatcher);
        eventDispatcher.zzab(origin, name, bundle);
    }

    @Override
    public final List zzq(String origin, String name) {
        return this.measurementService.zzac(origin, name);
    }

    @Override
    public final int zzr(String name) {
        // The name is forwarded to zzY, but whatever it yields is not used: the fixed value 25 is
        // returned for every name.
        this.measurementService.zzY(name);
        return 25;
    }

    @Override
    public final Object zzx(int i) {
        k1_2 eventDispatcher = this.measurementService;
        // Index table: 0 gives the String from zzj, 1 the Long from zzk, 2 the Double from zzm,
        // and 3 the Integer from zzl; every other index, such as 4, 7 or -1, falls through to the
        // Boolean from zzi.
        if (i != 0) {
            if (i == 1) {
                return eventDispatcher.zzk();
            }
            if (i == 2) {
                return eventDispatcher.zzm();
            }
            if (i == 3) {
                return eventDispatcher.zzl();
            }
            return eventDispatcher.zzi();
        }
        return eventDispatcher.zzj();
    }
}
