/*
 * One object plays one of three roles, chosen by its constructor, and the five fields take a
 * different type and meaning in each. With a MetadataUpdater host it takes a bitmap future's
 * result and, while still the stub's current callback, pushes converted metadata to the session.
 * With an AppMeasurementRuntime host, tryAdd collects bundles into an hour-aligned batch bounded
 * by size and count. With the ag_2 arguments, zza records elapsed time and schedules a delayed
 * eg_2 follow-up.
 */
package app.analytics3;

import timing.TimeSource;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import app.dispatch5.Logger;
import app.dispatch5.LanguageNormalization;
import app.mediasession.MetadataConverter;
import app.mediasession.SessionUpdateTask;
import app.mediasession.SessionImpl;
import app.mediasession.MetadataUpdater;
import app.mediasession.LegacySessionStub;

import com.bitmovin.media3.common.U_2;
import com.bitmovin.media3.session.legacy.MediaMetadataCompat;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.Hb_2;
import com.google.android.gms.internal.ads.Nb_2;
import com.google.android.gms.internal.ads.Wf_2;
import com.google.android.gms.internal.ads.ag_2;
import com.google.android.gms.internal.ads.eg_2;
import com.google.android.gms.internal.ads.ig_2;
import com.google.android.gms.internal.ads.jg_2;
import com.google.android.gms.internal.measurement.O1_2;
import com.google.common.util.concurrent.FutureCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public final class MetadataLoadCallback implements Wf_2, FutureCallback {
    public final Object host;
    /**
     * In tryAdd, the running size total checked against maxBatchBytes, starting at zero because
     * that constructor never sets it; in zza, the start time in milliseconds.
     */
    public long startTime;
    public Object source;
    public Object items;
    public Serializable latencies;

    public MetadataLoadCallback(MetadataUpdater host, U_2 source, String value, Uri uri, long startTime) {
        this.host = host;
        this.source = source;
        this.latencies = value;
        this.items = uri;
        this.startTime = startTime;
    }

    public MetadataLoadCallback(AppMeasurementRuntime runtime) {
        Objects.requireNonNull(runtime);
        this.host = runtime;
    }

    public MetadataLoadCallback(jg_2 source, ArrayList latencies, long startTime, ig_2 items, ag_2 host) {
        this.source = source;
        this.latencies = latencies;
        this.startTime = startTime;
        this.items = items;
        this.host = host;
    }

    /**
     * Adds the bundle if it falls in the same hour as the first one and the
     * size and count limits are not exceeded; returns whether more may be added.
     */
    public boolean tryAdd(long j, O1_2 o1) {
        // The runtime constructor leaves both lists null, so the first call creates them.
        if (((ArrayList) this.items) == null) {
            this.items = new ArrayList();
        }
        if (((ArrayList) this.latencies) == null) {
            this.latencies = new ArrayList();
        }
        // Integer division of zzf() by 3,600,000 buckets by hour: 7,200,000 and 10,799,999 both
        // give 2 and match, while 10,800,000 gives 3 and returns false unadded.
        if (((ArrayList) this.items).isEmpty() || ((O1_2) ((ArrayList) this.items).get(0)).zzf() / 1000L / 60L / 60L == o1.zzf() / 1000L / 60L / 60L) {
            long totalSize = this.startTime + o1.zzcn();
            AppMeasurementRuntime runtime = (AppMeasurementRuntime) this.host;
            // With this flag on, the first bundle skips the size limit: with a limit of 1000 and
            // an empty batch, a 1200 bundle is added, but with the flag off it returns false.
            if (runtime.config().getBoolean(null, PodcastPlayerKt.limitAfterFirstItem)) {
                if (!((ArrayList) this.items).isEmpty()) {
                    runtime.config();
                    if (totalSize >= FetchXmlContinuation.maxBatchBytes()) {
                        return false;
                    }
                }
            } else {
                runtime.config();
                if (totalSize >= FetchXmlContinuation.maxBatchBytes()) {
                    return false;
                }
            }
            this.startTime = totalSize;
            ((ArrayList) this.items).add(o1);
            ((ArrayList) this.latencies).add(Long.valueOf(j));
            int size = ((ArrayList) this.items).size();
            runtime.config();
            // The cap is at least 1. A false here comes after the add, so false means rejected or
            // now full; with a cap of 0 the first bundle is kept yet returns false.
            if (size < Math.max(1, ((Integer) PodcastPlayerKt.maxBatchCount.get(null)).intValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailure(Throwable th) {
        LegacySessionStub stub;
        MetadataUpdater updater = (MetadataUpdater) this.host;
        stub = updater.stub;
        // Only the callback the stub currently holds acts; a superseded load's result is dropped.
        if (this != stub.bitmapCallback) {
            return;
        }
        Logger.w("MediaSessionLegacyStub", "Failed to load bitmap: " + th.getMessage());
    }

    @Override
    public void onSuccess(Object obj) {
        LegacySessionStub stub;
        SessionImpl sessionImpl;
        Bitmap bitmap = (Bitmap) obj;
        stub = ((MetadataUpdater) this.host).stub;
        if (this != stub.bitmapCallback) {
            return;
        }
        Uri uri = (Uri) this.items;
        U_2 u = (U_2) this.source;
        MediaMetadataCompat m = MetadataConverter.toMetadataCompat(u, (String) this.latencies, uri, this.startTime, bitmap);
        stub.sessionCompat.setMetadata(m);
        sessionImpl = ((MetadataUpdater) this.host).stub.session;
        LanguageNormalization.postOrRun(sessionImpl.handler, new SessionUpdateTask(sessionImpl, 0));
    }

    @Override
    public void zza() {
        ((TimeSource) zzt.zzk()).getClass();
        long currentTimeMillis = System.currentTimeMillis();
        long startTime = this.startTime;
        Long latency = currentTimeMillis - startTime;
        ArrayList latencies = (ArrayList) this.latencies;
        latencies.add(latency);
        // The log shows the list's first entry, which is the latency just added only if the list
        // arrived empty.
        String first = String.valueOf(latencies.get(0));
        // 52 is the length of the fixed text: 48 characters plus 4.
        int capacity = first.length() + 52;
        zze.zza(new StringBuilder(capacity).append("LoadNewJavascriptEngine(onEngLoaded) latency is ").append(first)
                .append(" ms.").toString());
        Handler handler = zzs.zza;
        ig_2 items = (ig_2) this.items;
        ag_2 host = (ag_2) this.host;
        jg_2 source = (jg_2) this.source;
        // The follow-up carries the same references, the grown list and kind 1, and runs on
        // zzs.zza after the flag's Integer value in milliseconds.
        eg_2 task = new eg_2(source, items, host, latencies, startTime, 1);
        Hb_2 delayFlag = Nb_2.zzc;
        handler.postDelayed(task, ((Integer) zzbd.zzc().zzd(delayFlag)).intValue());
    }
}
