/*
 * Runs one of eight deferred jobs, selected by the int kind, over six generic fields whose meaning
 * changes with the kind. Each constructor assigns its arguments to those fields in its own order,
 * so a caller must pass values where the matching case of run() will read them. The jobs are:
 * returning trigger URIs through a remote callback, two fetches of conditional properties from a
 * remote measurement service, building a precache-canceled event map, reporting an attribution
 * error before pinging, initializing a mediation adapter, requesting query info, and adding a
 * child subscription for a browser connection in two variants.
 */
package app.analytics3;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import attribution.ClickAttributionService;

import com.bitmovin.media3.session.legacy.B;
import com.bitmovin.media3.session.legacy.K_2;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.client.zzek;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.client.zzv;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.google.android.gms.internal.ads.AO;
import com.google.android.gms.internal.ads.Ap;
import com.google.android.gms.internal.ads.BC;
import com.google.android.gms.internal.ads.GZ;
import com.google.android.gms.internal.ads.Gi_2;
import com.google.android.gms.internal.ads.Hb_2;
import com.google.android.gms.internal.ads.Ji_2;
import com.google.android.gms.internal.ads.LO;
import com.google.android.gms.internal.ads.Nb_2;
import com.google.android.gms.internal.ads.OQ;
import com.google.android.gms.internal.ads.dm_2;
import com.google.android.gms.internal.ads.yC;
import com.google.android.gms.measurement.internal.zzr;

import mediabrowser.BrowserService;
import mediabrowser.CallbacksHolder;
import mediabrowser.ConnectionRecord;
import mediabrowser.OptionsUtils;
import mediasession.LegacyConnectionRecord;
import mediasession.LegacyOptionsUtils;
import util.ValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class TypedTask implements Runnable {

    /**
     * Selects the branch in run(); every value other than 0 to 7 runs the default branch.
     */
    public final int kind;
    /**
     * Usually the object the job acts on or reads from, such as the service stub, the result
     * holder, the context or the callbacks holder, depending on kind.
     */
    public final Object target;
    public final Object extra;
    public final Object callback;
    /**
     * The string key of the job, such as an app or package name, an adapter class name or the
     * subscription id used as a map key.
     */
    public final String name;
    public final Object payload;

    // kind 0
    public TypedTask(MeasurementServiceStub extra, zzr payload, Bundle callback, StartOffsetService target, String name) {
        this.kind = 0;
        this.target = extra;
        this.payload = payload;
        this.extra = callback;
        this.callback = target;
        this.name = name;
    }

    // kind 5
    public TypedTask(BC callback, String name, yC payload, LO extra, ArrayList target) {
        this.kind = 5;
        this.target = callback;
        this.name = name;
        this.payload = payload;
        this.extra = extra;
        this.callback = target;
    }

    /**
     * The Serializable name lands in payload and the String extra lands in name, so case 3 gets
     * its reason string from the second argument and its source from the fourth.
     */
    public TypedTask(Object target, Serializable name, Object payload, String extra, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = name;
        this.extra = payload;
        this.name = extra;
        this.callback = callback;
    }

    /**
     * Used where a binder and a Bundle are needed: the IBinder becomes payload and the Bundle
     * becomes extra, matching the subscription branches, which compare payload by identity and
     * extra as options.
     */
    public TypedTask(Object callback, Object extra, String name, IBinder payload, Bundle target, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.target = extra;
        this.name = name;
        this.payload = payload;
        this.extra = target;
    }

    /**
     * The second String goes to target, payload stays payload and the fifth argument becomes
     * extra.
     */
    public TypedTask(Object callback, String name, String extra, Object payload, Object target, int kind) {
        this.kind = kind;
        this.name = name;
        this.target = extra;
        this.payload = payload;
        this.extra = target;
        this.callback = callback;
    }

    // kind 1
    public TypedTask(ServiceClient extra, AtomicReference callback, String name, String payload, zzr target) {
        this.kind = 1;
        this.target = callback;
        this.name = name;
        this.extra = payload;
        this.payload = target;
        this.callback = extra;
    }

    // Each kind reads the shared fields with its own meaning.
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                StartOffsetService callback = (StartOffsetService) this.callback;
                MeasurementServiceStub stub = (MeasurementServiceStub) this.target;
                AppMeasurementRuntime repo = stub.runtime;
                // Initialization must finish before the trigger URIs are read from the runtime.
                repo.ensureInitialized();
                List uris = repo.getTriggerUris((zzr) this.payload, (Bundle) this.extra);
                try {
                    callback.zze(uris);
                    return;
                } catch (RemoteException e) {
                    MeasurementLogger logger = repo.zzaV();
                    logger.error.zzc("Failed to return trigger URIs for app", this.name, e);
                    return;
                }
            }
            case 1: {
                AtomicReference results = (AtomicReference) this.target;
                // Locking the result reference lets a thread waiting on it see the value set here
                // once notify() runs.
                synchronized (this.target) {
                    try {
                        ServiceClient client = (ServiceClient) this.callback;
                        RemoteMeasurementService remote = client.service;
                        // When no service is bound, the empty list is stored so the waiter still
                        // gets a non-null result.
                        if (remote == null) {
                            MeasurementLogger logger = client.host.logger;
                            MeasurementHost.checkInitialized(logger);
                            logger.error.zzd("(legacy) Failed to get conditional properties; not connected to service", null, this.name, (String) this.extra);
                            ((AtomicReference) this.target).set(Collections.EMPTY_LIST);
                        } else {
                            String legacyPackage = null;
                            if (TextUtils.isEmpty(null)) {
                                zzr info = (zzr) this.payload;
                                String name = this.name;
                                results.set(remote.zzr(name, (String) this.extra, info));
                            } else {
                                results.set(remote.zzs(legacyPackage, this.name, (String) this.extra));
                            }
                            // Runs only after a successful remote call; the failure paths skip it.
                            client.onRemoteCallDone();
                        }
                    } catch (RemoteException e) {
                        MeasurementLogger logger = ((ServiceClient) this.callback).host.logger;
                        MeasurementHost.checkInitialized(logger);
                        logger.error.zzd("(legacy) Failed to get conditional properties; remote exception", null, this.name, e);
                        ((AtomicReference) this.target).set(Collections.EMPTY_LIST);
                    } finally {
                        ((AtomicReference) this.target).notify();
                    }
                }
            }
            break;
            case 2: {
                com.google.android.gms.internal.measurement.g0_2 packet = (com.google.android.gms.internal.measurement.g0_2) this.extra;
                String packageName = (String) this.target;
                String eventType = this.name;
                ServiceClient serviceClient = (ServiceClient) this.callback;
                // Starts empty, so the not-connected and remote-error paths still hand back an
                // empty list.
                ArrayList data = new ArrayList<>();
                try {
                    RemoteMeasurementService remote = serviceClient.service;
                    if (remote == null) {
                        MeasurementLogger logger = serviceClient.host.logger;
                        MeasurementHost.checkInitialized(logger);
                        logger.error.zzc("Failed to get conditional properties; not connected to service", eventType, packageName);
                    } else {
                        data = BundleUtils.zzas(remote.zzr(eventType, packageName, (zzr) this.payload));
                        serviceClient.onRemoteCallDone();
                    }
                } catch (RemoteException e) {
                    MeasurementLogger logger = serviceClient.host.logger;
                    MeasurementHost.checkInitialized(logger);
                    logger.error.zzd("Failed to get conditional properties; remote exception", eventType, packageName, e);
                } finally {
                    BundleUtils utils = serviceClient.host.bundleUtils;
                    MeasurementHost.checkNotNull(utils);
                    utils.zzar(packet, data);
                }
            }
            break;
            case 3: {
                // Builds the event map passed to the callback: event and src are always set,
                // cachedSrc and message only when non-empty.
                HashMap<String, String> opts = new HashMap<>();
                opts.put("event", "precacheCanceled");
                opts.put("src", this.name);

                String cachedSource = (String) this.target;
                if (!TextUtils.isEmpty(cachedSource)) {
                    opts.put("cachedSrc", cachedSource);
                }

                Object reasonObj = this.payload;
                String category;
                // payload must be a non-null String, because a switch on a null String throws
                // NullPointerException before any case is tried.
                switch ((String) reasonObj) {
                    // Maps the reason to a category; for example "badUrl" gives type "network",
                    // "noCacheDir" gives "io", and any reason not listed falls to "internal".
                    case "playerFailed":
                    case "inProgress":
                    case "error":
                    case "contentLengthMissing":
                    case "interrupted":
                    case "noop":
                        category = "internal";
                        break;
                    case "downloadTimeout":
                    case "badUrl":
                        category = "network";
                        break;
                    case "externalAbort":
                    case "sizeExceeded":
                        category = "policy";
                        break;
                    case "expireFailed":
                    case "noCacheDir":
                        category = "io";
                        break;
                    default:
                        category = "internal";
                        break;
                }

                opts.put("type", category);
                // The raw reason is kept next to its derived category, so both reach the callback.
                opts.put("reason", (String) reasonObj);
                String message = (String) this.extra;
                if (!TextUtils.isEmpty(message)) {
                    opts.put("message", message);
                }
                ((dm_2) this.callback).a(opts);
                return;
            }

            case 4: {
                Hb_2 reportingFlag = Nb_2.zzle;
                // The flag value picks which reporter records the error; the two paths also tag it
                // with different labels.
                boolean isEnabled = (Boolean) zzbd.zzc().zzd(reportingFlag);
                Throwable error = (Throwable) this.payload;
                ClickAttributionService service = (ClickAttributionService) this.target;

                if (isEnabled) {
                    Ap context = (Ap) service.owner;
                    Ji_2.zzc(context.a)
                            .zzh(error, "AttributionReporting.registerSourceAndPingClickUrl");
                } else {
                    Ap context = (Ap) service.owner;
                    Ji_2.zza(context.a)
                            .zzh(error, "AttributionReportingSampled.registerSourceAndPingClickUrl");
                }
                zzv reporter = (zzv) this.callback;
                OQ callback = (OQ) this.extra;
                // The ping goes out after the error is reported on either branch, with the name as
                // its first argument and no further data.
                callback.zzb(this.name, reporter, null, null);
                return;
            }
            case 5: {
                String adapterClassName = this.name;
                yC listener = (yC) this.payload;
                LO params = (LO) this.extra;
                ArrayList configs = (ArrayList) this.callback;
                BC self = (BC) this.target;
                try {
                    // The adapter matching this fixed class name is not initialized through
                    // params; the listener's zze() is called at once instead.
                    if (Objects.equals(adapterClassName, "com.google.ads.mediation.admob.AdMobAdapter")) {
                        listener.zze();
                    } else {
                        // Falls back to self.f when g.get() returns null, so zzA always gets a
                        // non-null value if f is set.
                        Context ctx = (Context) self.g.get();
                        params.zzA(ctx == null ? self.f : ctx, listener, configs);
                    }
                } catch (AO e) {
                    try {
                        String msg = "Failed to initialize adapter. " + adapterClassName + " does not implement the initialize() method.";
                        listener.zzf(msg);
                    } catch (RemoteException ignored) {
                        int tag = zze.zza;
                        zzo.zzg("", ignored);
                    }
                } catch (RemoteException e) {
                    // A remote failure from the direct calls is rethrown wrapped in GZ, which ends
                    // run() with that exception.
                    throw new GZ(e, 0);
                }
                return;
            }
            case 6: {
                AdRequest request = (AdRequest) this.extra;
                // With no AdRequest, null is passed on in its place rather than a default request.
                zzek zek = request != null ? request.zza() : null;
                Gi_2 task = new Gi_2((Context) this.target, (AdFormat) this.payload, zek, this.name);
                task.zzb((QueryInfoGenerationCallback) this.callback);
                return;
            }
            case 7: {
                // Finds the connection by the messenger's binder; if that binder has no record,
                // the subscription request is silently dropped.
                IBinder token = ((CallbacksHolder) this.target).messenger.getBinder();
                com.google.android.gms.common.internal.M_2 helper = (com.google.android.gms.common.internal.M_2) this.callback;
                BrowserService outer = (BrowserService) helper.i;
                ConnectionRecord record = (ConnectionRecord) outer.connections.get(token);
                if (record != null) {
                    BrowserService mgr = (BrowserService) helper.i;
                    Map<String, List<ValuePair>> subscriptions = (Map<String, List<ValuePair>>) record.subscriptions;
                    // Subscriptions are grouped by the id in name; a new id starts with an empty
                    // list that is stored below only if an entry is added.
                    List<ValuePair> list = subscriptions.get(this.name);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    boolean skip = false;
                    for (ValuePair entry : list) {
                        // A duplicate needs both the same binder instance (==, not equals) and the
                        // same options; for example, subscribing twice with one token and equal
                        // Bundles adds one entry, while different options add a second entry.
                        if (((IBinder) this.payload) == entry.first && OptionsUtils.areSameOptions((Bundle) this.extra, (Bundle) entry.second)) {
                            skip = true;
                            break;
                        }
                    }
                    if (!skip) {
                        list.add(new ValuePair((IBinder) this.payload, (Bundle) this.extra));
                        subscriptions.put(this.name, list);
                        // The entry is stored before children are loaded, so the load runs with
                        // the new subscription already on the record.
                        mgr.loadChildren(this.name, record, (Bundle) this.extra, null);
                        // currentConnection is cleared after the load, and only on this branch.
                        mgr.currentConnection = null;
                    }
                }
                return;
            }
            default: {
                // Mirrors case 7 over the legacy record and options types, looking up the record
                // in l by the binder from target's a.
                IBinder token = ((K_2) this.target).a.getBinder();
                com.google.android.gms.common.internal.M_2 helper = (com.google.android.gms.common.internal.M_2) this.callback;
                B outer = (B) helper.i;
                LegacyConnectionRecord record = (LegacyConnectionRecord) outer.l.get(token);
                if (record != null) {
                    com.google.android.gms.common.internal.M_2 helper2 = (com.google.android.gms.common.internal.M_2) this.callback;
                    B mgr = (B) helper2.i;
                    Map<String, List<ValuePair>> subscriptions = (Map<String, List<ValuePair>>) record.subscriptions;
                    List<ValuePair> list = subscriptions.get(this.name);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    boolean skip = false;
                    for (ValuePair entry : list) {
                        // Same duplicate rule as case 7, with options compared by the legacy
                        // helper.
                        if (((IBinder) this.payload) == entry.first && LegacyOptionsUtils.areSameOptions((Bundle) this.extra, (Bundle) entry.second)) {
                            skip = true;
                            break;
                        }
                    }
                    if (!skip) {
                        list.add(new ValuePair((IBinder) this.payload, (Bundle) this.extra));
                        subscriptions.put(this.name, list);
                        mgr.b(this.name, record, (Bundle) this.extra, null);
                        // As in case 7, m is cleared only after b() has run for a newly added
                        // subscription.
                        mgr.m = null;
                    }
                }
                return;
            }
        }
    }
}
