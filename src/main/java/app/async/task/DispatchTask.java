/*
 * Runs one of many unrelated deferred jobs, chosen by an integer action code, so that a single
 * Runnable type can be posted to another thread. The jobs cover ad loading, measurement storage
 * and service calls, media browser subscription bookkeeping, an HTTP POST, audio track release and
 * opening a submenu. Each constructor fixes the action and fills the four generic slots target,
 * first, second and third. run() then casts those slots back to the types its case expects, so the
 * slot order a constructor uses must match the case that reads it. Nothing is shared between
 * instances except the objects placed in the slots and the static counter touched when an audio
 * track is released.
 */
package app.async.task;

import clock.TimeSource;

import wrapper.ContextHolder;

import app.mediation.MediationBridge;

import app.analytics3.AppMeasurementRuntime;
import measurement.ClientProxy;
import measurement.Database;
import app.analytics3.EngagementListener;
import measurement.EventSource;
import measurement.EventUtils;
import app.analytics3.Flags;
import measurement.LoggableId;
import measurement.Logger;
import measurement.MeasurementBinder;
import app.analytics3.MeasurementContext;
import measurement.MeasurementService;
import measurement.ProtoUtils;
import measurement.QueuedBatch;
import measurement.RawEvent;
import app.analytics3.ServiceClient;
import measurement.ServiceTask;
import measurement.TriggerUrisCallback;
import measurement.UploadBatchesCallback;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;
import android.util.Log;
import android.view.MenuItem;

import com.adjust.sdk.InstallReferrer;
import com.adjust.sdk.InstallReferrerReadListener;
import com.adjust.sdk.Util;
import com.bitmovin.media3.session.legacy.B;
import com.bitmovin.media3.session.legacy.G;
import com.bitmovin.media3.session.legacy.J_2;
import com.bitmovin.media3.session.legacy.K_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.internal.client.zzek;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nonagon.signalgeneration.zzau;
import com.google.android.gms.ads.nonagon.signalgeneration.zzb;
import com.google.android.gms.ads.nonagon.signalgeneration.zzv;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.gms.common.internal.M_2;
import com.google.android.gms.common.internal.y_2;
import com.google.android.gms.internal.ads.AB;
import com.google.android.gms.internal.ads.De0;
import com.google.android.gms.internal.ads.Ge0;
import com.google.android.gms.internal.ads.Ji_2;
import com.google.android.gms.internal.ads.Rj_2;
import com.google.android.gms.internal.ads.Tf_2;
import com.google.android.gms.internal.ads.UH;
import com.google.android.gms.internal.ads.Ve0;
import com.google.android.gms.internal.ads.X8_2;
import com.google.android.gms.internal.ads.Ys;
import com.google.android.gms.internal.ads.bf0;
import com.google.android.gms.internal.ads.bk_2;
import com.google.android.gms.internal.ads.cl_2;
import com.google.android.gms.internal.ads.d9_2;
import com.google.android.gms.internal.ads.dV;
import com.google.android.gms.internal.ads.f9_2;
import com.google.android.gms.internal.ads.h9_2;
import com.google.android.gms.internal.ads.i9_2;
import com.google.android.gms.internal.ads.k9_2;
import com.google.android.gms.internal.ads.m9_2;
import com.google.android.gms.internal.ads.zzbaq;
import com.google.android.gms.internal.ads.zzbat;
import com.google.android.gms.internal.ads.zzbyi;
import com.google.android.gms.internal.measurement.E3_2;
import com.google.android.gms.internal.measurement.U1_2;
import com.google.android.gms.internal.measurement.W1_2;
import com.google.android.gms.internal.measurement.X1_2;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zzom;
import com.google.android.gms.measurement.internal.zzoo;
import com.google.android.gms.measurement.internal.zzoq;
import com.google.android.gms.measurement.internal.zzr;

import media.BrowserService;
import media.FetchContinuation;
import media.SortActionHandler;
import media.PlaybackManager;
import media.ExpandedPlayerRestarter;
import media.RemoteUser;

import session.FetchXmlContinuation;
import session.ErrorDetails;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import util.MediaType2;

import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;

import future.SettableTask;

/**
 * All state lives in the five final fields, and run() only reads them. Running the same instance
 * again takes the same case with the same arguments.
 */
public final class DispatchTask implements Runnable {
    // Arguments whose meaning depends on the action.
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Selects the case in run(). Codes 0 to 27 have explicit cases; any other value falls to the
     * default case, which treats the slots as a submenu request.
     */
    public final int action;

    /**
     * General constructor that stores each slot exactly where it is passed. Callers use it when
     * they pick the action code and slot layout themselves, so they must follow the casts of the
     * target case.
     */
    public DispatchTask(int action, Object target, Object first, Object second, Object third, boolean flag) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
        this.target = target;
    }

    /**
     * Builds action 3 with the service in target, the callback in first, the app id in second and
     * the event in third, which is the layout case 3 casts back.
     */
    public DispatchTask(AppMeasurementDynamiteService service, g0_2 callback, zzbg event, String appId) {
        this.action = 3;
        this.first = callback;
        this.third = event;
        this.second = appId;
        this.target = service;
    }

    /**
     * Builds action 4 with the binder in first, the app id in second, the parameter bundle in
     * third and the app info in target, matching the casts in case 4.
     */
    public DispatchTask(MeasurementBinder binder, Bundle bundle, String appId, zzr appInfo) {
        this.action = 4;
        this.first = binder;
        this.third = bundle;
        this.second = appId;
        this.target = appInfo;
    }

    /**
     * Puts the bundle in second and the result receiver in third. That is the layout cases 22 and
     * 27 read, with the connection key source in first and the holder in target.
     */
    public DispatchTask(Object target, Object first, String name, Bundle bundle, ResultReceiver resultReceiver, int action) {
        this.action = action;
        this.target = target;
        this.first = first;
        this.second = bundle;
        this.third = resultReceiver;
    }

    /**
     * Here target comes last in the argument list, after first, second and third, although it is
     * the first slot most cases cast.
     */
    public DispatchTask(Object first, Object second, Object third, Object target, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
        this.target = target;
    }

    /**
     * Builds action 10 with the event name in first, the app id in second and the parameter bundle
     * in third. The null check on source fails at construction, before the task is queued, rather
     * than later in run().
     */
    public DispatchTask(EventSource source, String appId, String name, Bundle bundle) {
        this.action = 10;
        this.second = appId;
        this.first = name;
        this.third = bundle;
        Objects.requireNonNull(source);
        this.target = source;
    }

    @Override
    public void run() {
        // A task whose slots do not fit its action fails with ClassCastException at the first cast
        // inside its case, not when it is constructed.
        switch (this.action) {
            // Loads an ad-manager interstitial. An IllegalStateException from building the request
            // data or from starting the load goes to Ji_2.zza(context).zzh with a label naming the
            // load call, so it does not propagate to the thread running this task.
            case 0: {
                AdManagerInterstitialAdLoadCallback callback = (AdManagerInterstitialAdLoadCallback) this.target;
                // The downcast checks that the request really is the ad-manager subtype, even
                // though only the AdRequest method zza() is called on it.
                AdRequest request = (AdManagerAdRequest) this.third;
                Context context = (Context) this.first;
                String adUnitId = (String) this.second;
                try {
                    new Tf_2(context, adUnitId).zza(request.zza(), callback);
                } catch (IllegalStateException e) {
                    Ji_2.zza(context).zzh(e, "AdManagerInterstitialAd.load");
                }
                return;
            }
            // Loads an app-open ad. request.zza() is evaluated inside the try, so a failure while
            // building the request data is caught the same way as a failure of the loader.
            case 1: {
                AppOpenAd.AppOpenAdLoadCallback callback = (AppOpenAd.AppOpenAdLoadCallback) this.target;
                AdRequest request = (AdRequest) this.third;
                Context context = (Context) this.first;
                String adUnitId = (String) this.second;
                try {
                    zzek requestData = request.zza();
                    new X8_2(context, adUnitId, requestData, callback).zza();
                } catch (IllegalStateException e) {
                    Ji_2.zza(context).zzh(e, "AppOpenAd.load");
                }
                return;
            }
            // Collects the queued upload batches for one app and hands them to the listener in a
            // single remote call. A batch is dropped when its destination is unavailable, when its
            // retry wait has not elapsed, or when its stored bytes fail to parse. Each kept batch
            // has its bundles restamped with the current time before it is sent.
            case 2: {
                EngagementListener listener = (EngagementListener) this.target;
                AppMeasurementRuntime runtime = ((MeasurementBinder) this.first).runtime;
                runtime.prepare();
                runtime.zzaW().zzg();
                runtime.validate();
                Database database = runtime.database;
                AppMeasurementRuntime.checkInitialized(database);
                // The flag value read through zzb(null) is passed unchanged as the third argument
                // of getQueuedBatches, together with the app id and the upload request.
                int intValue = ((Integer) Flags.zzA.zzb((Object) null)).intValue();
                zzoo uploadRequest = (zzoo) this.third;
                String appId = (String) this.second;
                List<QueuedBatch> batches = database.getQueuedBatches(appId, uploadRequest, intValue);
                ArrayList arrayList = new ArrayList();
                for (QueuedBatch next : batches) {
                    // The destination check runs first, so a batch whose url is unavailable is
                    // skipped without looking at its retry state.
                    if (!runtime.isDestinationAvailable(appId, next.url)) {
                        Logger logger = runtime.zzaV();
                        Long rowId = Long.valueOf(next.rowId);
                        String url = next.url;
                        logger.verbose.zzd("[sgtm] batch skipped due to destination in backoff. appId, rowId, url", appId, rowId, url);
                        continue;
                    }
                    int retryCount = next.retryCount;
                    // Only batches that have already been tried go through the retry schedule. A
                    // batch with retryCount 0 goes straight to parsing.
                    if (retryCount > 0) {
                        int maxRetries = ((Integer) Flags.zzy.zzb((Object) null)).intValue();
                        long lastUploadMillis = next.lastUploadMillis;
                        boolean retryDue = false;
                        // When retryCount exceeds the zzy flag value, retryDue stays false, so the
                        // batch is skipped every time this task runs.
                        if (retryCount <= maxRetries) {
                            // Exponential backoff, capped.
                            long min = Math.min(((Long) Flags.zzw.zzb((Object) null)).longValue() * (1L << (retryCount - 1)),
                                    ((Long) Flags.zzx.zzb((Object) null)).longValue());
                            ((TimeSource) runtime.zzaZ()).getClass();
                            // Worked example, taking zzw as 1000 and zzx as 60000: retryCount 3
                            // gives min(1000 * 4, 60000) = 4000 ms, so the batch is due once the
                            // clock reaches lastUploadMillis + 4000. With retryCount 8, 1000 * 128
                            // exceeds 60000 and the cap of 60000 ms applies.
                            retryDue = System.currentTimeMillis() >= min + lastUploadMillis;
                        }
                        if (!retryDue) {
                            Logger logger = runtime.zzaV();
                            Long rowId = Long.valueOf(next.rowId);
                            Long lastUpload = Long.valueOf(lastUploadMillis);
                            logger.verbose.zzd("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis", appId, rowId, lastUpload);
                            continue;
                        }
                    }
                    // The object returned here carries the serialized batch in zzb. The code below
                    // replaces those bytes, and when the tag is loggable it also fills the debug
                    // text field zzg.
                    zzom batch = next.zzb();
                    try {
                        // Parses the stored bytes into a builder. An E3_2 thrown by the parse is
                        // caught below, and only that batch is dropped; the rest of the loop
                        // continues.
                        U1_2 builder = (U1_2) ProtoUtils.mergeFrom(W1_2.zzh(), batch.zzb);
                        // Each bundle is turned into its own builder via zzcl(), stamped with the
                        // current wall-clock time through zzs, and then stored back at the same
                        // index through zzd.
                        for (int index = 0; index < builder.zzb(); index++) {
                            X1_2 bundleBuilder = (X1_2) builder.zzc(index).zzcl();
                            ((TimeSource) runtime.zzaZ()).getClass();
                            bundleBuilder.zzs(System.currentTimeMillis());
                            builder.zzd(index, bundleBuilder);
                        }
                        // Re-serializes the updated message, so the bytes handed to the listener
                        // carry the new timestamps rather than the stored ones.
                        batch.zzb = ((W1_2) builder.zzbc()).zzcc();
                        // Level 2 is Log.VERBOSE. The debug string is built only when the logger's
                        // tag is loggable at that level, so it is not produced otherwise.
                        if (Log.isLoggable(runtime.zzaV().getTag(), 2)) {
                            ProtoUtils protoUtils = runtime.protoUtils;
                            AppMeasurementRuntime.checkInitialized(protoUtils);
                            batch.zzg = protoUtils.toDebugString((W1_2) builder.zzbc());
                        }
                    } catch (E3_2 e) {
                        runtime.zzaV().warn.zzb("Failed to parse queued batch. appId", appId);
                        continue;
                    }
                    arrayList.add(batch);
                }
                // Every kept batch goes out in one list, and the call is made even when the list
                // is empty. A RemoteException from the listener is logged with the app id and is
                // not rethrown.
                zzoq batchList = new zzoq(arrayList);
                try {
                    listener.zze(batchList);
                    runtime.zzaV().verbose.zzc("[sgtm] Sending queued upload batches to client. appId, count", appId, arrayList.size());
                    return;
                } catch (RemoteException e) {
                    runtime.zzaV().error.zzc("[sgtm] Failed to return upload batches for app", appId, e);
                    return;
                }
            }
            // Forwards the callback, event and app id to zzN on the client obtained through zzt(),
            // with no checks of its own.
            case 3: {
                AppMeasurementDynamiteService service = (AppMeasurementDynamiteService) this.target;
                g0_2 callback = (g0_2) this.first;
                zzbg event = (zzbg) this.third;
                String appId = (String) this.second;
                ServiceClient client = service.h.zzt();
                client.zzN(callback, event, appId);
                return;
            }
            // Stores or clears the default event parameters for an app. When the bundle is empty
            // and flag zzaV is on, the stored row is deleted. Otherwise the bundle is serialized
            // and upserted, and a backfill of earlier events may follow.
            case 4: {
                AppMeasurementRuntime runtime = ((MeasurementBinder) this.first).runtime;
                boolean zzp = runtime.zzd().zzp((String) null, Flags.zzaV);
                Bundle bundle = (Bundle) this.third;
                boolean isEmpty = bundle.isEmpty();
                String appId = (String) this.second;
                // Example: an empty bundle with zzaV off still takes this branch and stores an
                // empty parameter set; only an empty bundle with zzaV on reaches the delete
                // branch.
                if (!isEmpty || !zzp) {
                    Database database = runtime.database;
                    AppMeasurementRuntime.checkInitialized(database);
                    database.zzg();
                    database.ensureInitialized();
                    // The RawEvent serves as a carrier so that toProto can serialize the bundle.
                    // Only its byte form is written, into default_event_params, not into
                    // raw_events.
                    RawEvent event = new RawEvent(database.measurement, "", appId, "dep", 0L, 0L, bundle);
                    ProtoUtils protoUtils = database.runtime.protoUtils;
                    AppMeasurementRuntime.checkInitialized(protoUtils);
                    byte[] data = protoUtils.toProto(event).zzcc();
                    Logger logger = database.measurement.logger;
                    MeasurementContext.ensureInitialized(logger);
                    logger.verbose.zzc("Saving default event parameters, appId, data size", appId, Integer.valueOf(data.length));
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("app_id", appId);
                    contentValues.put("parameters", data);
                    try {
                        // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a
                        // conflicting row is replaced instead of making the insert fail. A return
                        // of -1 means no row was written, and it is logged with the app id passed
                        // through Logger.safeId.
                        if (database.getWritableDatabase().insertWithOnConflict("default_event_params", (String) null, contentValues, 5) == -1L) {
                            MeasurementContext.ensureInitialized(logger);
                            logger.error.zzb("Failed to insert default event parameters (got -1). appId", Logger.safeId(appId));
                        }
                    } catch (SQLiteException e) {
                        MeasurementContext.ensureInitialized(logger);
                        LoggableId loggableId = Logger.safeId(appId);
                        logger.error.zzc("Error storing default event parameters. appId", loggableId, e);
                    }
                    Database backfillDatabase = runtime.database;
                    AppMeasurementRuntime.checkInitialized(backfillDatabase);
                    String[] strArr = new String[2];
                    strArr[0] = appId;
                    zzr appInfo = (zzr) this.target;
                    // zzD from the app info is the lower timestamp bound used by both backfill
                    // queries and by backfillEvents below.
                    long since = appInfo.zzD;
                    try {
                        // Both queries escape '_' with '!' so that the pattern matches a literal
                        // leading underscore instead of any single character. The app id and the
                        // bound are bound as text parameters.
                        strArr[1] = String.valueOf(since);
                        // Backfill only when just internal ("_"-prefixed) events were logged since then.
                        if (backfillDatabase.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name not like '!_%' escape '!' limit 1;", strArr, 0L) > 0L
                                || backfillDatabase.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name like '!_%' escape '!' limit 1;", new String[]{appId, String.valueOf(since)}, 0L) <= 0L) {
                            // Returns without a backfill if any event without a leading underscore
                            // exists since the bound, or if no underscore event does. Example:
                            // '_s' and 'purchase' give a first count of 1, so it returns; '_s'
                            // alone gives 0 then 1, so the backfill runs.
                            return;
                        }
                    } catch (SQLiteException e) {
                        // A query failure ends the task after logging, so no backfill happens
                        // while the conditions are unknown. The parameters saved above stay
                        // stored.
                        Logger backfillLogger = backfillDatabase.measurement.logger;
                        MeasurementContext.ensureInitialized(backfillLogger);
                        backfillLogger.error.zzb("Error checking backfill conditions", e);
                        return;
                    }
                    Database eventDatabase = runtime.database;
                    AppMeasurementRuntime.checkInitialized(eventDatabase);
                    // Runs the backfill from the same bound with the newly saved bundle, passing
                    // null as the third argument.
                    eventDatabase.backfillEvents(appId, since, null, bundle);
                    return;
                } else {
                    Database database = runtime.database;
                    AppMeasurementRuntime.checkInitialized(database);
                    database.zzg();
                    database.ensureInitialized();
                    try {
                        // The delete is keyed only on app_id. An SQLiteException is logged and the
                        // task ends, leaving whatever row existed in place.
                        database.getWritableDatabase().execSQL("delete from default_event_params where app_id=?", new String[]{appId});
                        return;
                    } catch (SQLiteException e) {
                        Logger logger = database.measurement.logger;
                        MeasurementContext.ensureInitialized(logger);
                        logger.error.zzb("Error clearing default event params", e);
                        return;
                    }
                }
            }
            // Prepares the client with zzg() and ensureInitialized() before asking for app info,
            // then queues a ServiceTask carrying the shared reference, origin and name through
            // runOnService.
            case 5: {
                ServiceClient client = ((ClientProxy) this.target).measurement.zzt();
                client.zzg();
                client.ensureInitialized();
                zzr appInfo = client.getAppInfo(false);
                AtomicReference atomicReference = (AtomicReference) this.first;
                String origin = (String) this.second;
                String name = (String) this.third;
                client.runOnService(new ServiceTask(client, atomicReference, origin, name, appInfo));
                return;
            }
            // Same sequence as case 5, but the ServiceTask gets the origin, name and callback with
            // mode 2 instead of a shared reference.
            case 6: {
                ServiceClient client = ((AppMeasurementDynamiteService) this.target).h.zzt();
                client.zzg();
                client.ensureInitialized();
                zzr appInfo = client.getAppInfo(false);
                String name = (String) this.third;
                g0_2 callback = (g0_2) this.first;
                String origin = (String) this.second;
                client.runOnService(new ServiceTask(client, origin, name, appInfo, callback, 2));
                return;
            }
            // Sends an event to the service for bundling. The finally block always passes a result
            // to the receiver through zzao, with null data when the service is missing or the call
            // throws, so the caller gets an answer on every path.
            case 7: {
                g0_2 receiver = (g0_2) this.third;
                ServiceClient client = (ServiceClient) this.target;
                byte[] data = null;
                try {
                    try {
                        MeasurementService service = client.service;
                        if (service != null) {
                            data = service.zzk((zzbg) this.first, (String) this.second);
                            // Activity is recorded only after the remote call has returned
                            // normally.
                            client.recordActivity();
                        } else {
                            Logger logger = client.measurement.logger;
                            MeasurementContext.ensureInitialized(logger);
                            logger.error.zza("Discarding data. Failed to send event to service to bundle");
                        }
                    } catch (RemoteException e) {
                        Logger logger = client.measurement.logger;
                        MeasurementContext.ensureInitialized(logger);
                        logger.error.zzb("Failed to send event to the service to bundle", e);
                    }
                    return;
                } finally {
                    EventUtils eventUtils = client.measurement.eventUtils;
                    MeasurementContext.ensureNotNull(eventUtils);
                    eventUtils.zzao(receiver, data);
                }
            }
            // Requests trigger URIs while holding the monitor of the shared reference, and hands
            // the client and reference to the callback. On a RemoteException, notifyAll is called
            // inside the same synchronized block, as Java requires, to wake threads waiting on the
            // reference.
            case 8: {
                ServiceClient client = (ServiceClient) this.first;
                AtomicReference atomicReference = (AtomicReference) this.second;
                zzr appInfo = (zzr) this.third;
                Bundle bundle = (Bundle) this.target;
                synchronized (atomicReference) {
                    try {
                        MeasurementService service = client.service;
                        if (service == null) {
                            Logger logger = client.measurement.logger;
                            MeasurementContext.ensureInitialized(logger);
                            logger.error.zza("Failed to request trigger URIs; not connected to service");
                        } else {
                            service.zzD(appInfo, bundle, new TriggerUrisCallback(client, atomicReference));
                            client.recordActivity();
                        }
                    } catch (RemoteException e) {
                        Logger logger = client.measurement.logger;
                        MeasurementContext.ensureInitialized(logger);
                        logger.error.zzb("Failed to request trigger URIs; remote exception", e);
                        atomicReference.notifyAll();
                    }
                }
                return;
            }
            // Same pattern as case 8 for upload batches: the lock is held on the shared reference,
            // the service call goes through zzB with an UploadBatchesCallback, and waiters are
            // woken on a RemoteException.
            case 9: {
                ServiceClient client = (ServiceClient) this.first;
                AtomicReference atomicReference = (AtomicReference) this.second;
                zzr appInfo = (zzr) this.third;
                zzoo uploadRequest = (zzoo) this.target;
                synchronized (atomicReference) {
                    try {
                        MeasurementService service = client.service;
                        if (service == null) {
                            Logger logger = client.measurement.logger;
                            MeasurementContext.ensureInitialized(logger);
                            logger.error.zza("[sgtm] Failed to get upload batches; not connected to service");
                        } else {
                            service.zzB(appInfo, uploadRequest, new UploadBatchesCallback(client, atomicReference));
                            client.recordActivity();
                        }
                    } catch (RemoteException e) {
                        Logger logger = client.measurement.logger;
                        MeasurementContext.ensureInitialized(logger);
                        logger.error.zzb("[sgtm] Failed to get upload batches; remote exception", e);
                        atomicReference.notifyAll();
                    }
                }
                return;
            }
            // Creates an event from the name and bundle with origin "auto" and the current time,
            // then logs it under the app id in second. checkNotNull stops the task if createEvent
            // returned null.
            case 10: {
                AppMeasurementRuntime runtime = ((EventSource) this.target).runtime;
                EventUtils eventUtils = runtime.zzt();
                ((TimeSource) runtime.zzaZ()).getClass();
                zzbg event = eventUtils.createEvent((String) this.first, (Bundle) this.third, "auto", System.currentTimeMillis(), false);
                y_2.checkNotNull(event);
                runtime.logEvent(event, (String) this.second);
                return;
            }
            // Loads a plain interstitial through the same Tf_2 loader as case 0. Only the request
            // type and the error label differ.
            case 11: {
                InterstitialAdLoadCallback callback = (InterstitialAdLoadCallback) this.target;
                AdRequest request = (AdRequest) this.third;
                Context context = (Context) this.first;
                String adUnitId = (String) this.second;
                try {
                    new Tf_2(context, adUnitId).zza(request.zza(), callback);
                } catch (IllegalStateException e) {
                    Ji_2.zza(context).zzh(e, "InterstitialAd.load");
                }
                return;
            }
            // Calls zze on the zzau in third, with a ContextHolder around the generator's context,
            // the zzbyi in target and null, only when both checks on the generator return false.
            case 12: {
                zzb signalGenerator = (zzb) this.first;
                if (!signalGenerator.b.zzc((String) this.second) && !signalGenerator.a()) {
                    Context context = signalGenerator.a_7;
                    ContextHolder holder = new ContextHolder(context);
                    ((zzau) this.third).zze(holder, (zzbyi) this.target, null);
                }
                return;
            }
            // Calls c on the same collector and AB twice: first with the queue in third under
            // "to", then with the queue in target under "of".
            case 13: {
                zzv signalCollector = (zzv) this.first;
                AB ab = (AB) this.second;
                signalCollector.c(ab, (ArrayDeque) this.third, "to");
                signalCollector.c(ab, (ArrayDeque) this.target, "of");
                return;
            }
            // Invokes the given method through invokeI. Any Throwable, Errors included, is turned
            // into one onFail message. Example: an IllegalStateException("boom") becomes "invoke
            // error (boom) thrown by (java.lang.IllegalStateException)".
            case 14: {
                InstallReferrer installReferrer = (InstallReferrer) this.target;
                try {
                    installReferrer.invokeI(this.first, (Method) this.second, (Object[]) this.third);
                    return;
                } catch (Throwable th) {
                    Object[] objArr = new Object[2];
                    InstallReferrerReadListener installReferrerReadListener = installReferrer.referrerCallback;
                    objArr[0] = th.getMessage();
                    objArr[1] = th.getClass().getCanonicalName();
                    installReferrerReadListener.onFail(Util.formatString("invoke error (%s) thrown by (%s)", objArr));
                    return;
                }
            }
            // Reads a cache entry, using zzf when serviceClient.zzp() is true and zze otherwise.
            // An entry whose zza() is false is reported as "No entry contents." Both that path and
            // the catch report the failure to the callback and then call cacheClient.a().
            case 15: {
                cl_2 cacheCallback = (h9_2) this.target;
                d9_2 serviceClient = (d9_2) this.second;
                MediationBridge mediationBridge = (MediationBridge) this.first;
                k9_2 cacheClient = (k9_2) mediationBridge.cacheClient;
                try {
                    f9_2 service = (f9_2) serviceClient.getService();
                    boolean zzp = serviceClient.zzp();
                    zzbat request = (zzbat) this.third;
                    zzbaq entry = zzp ? service.zzf(request) : service.zze(request);
                    if (!entry.zza()) {
                        cacheCallback.zzd(new RuntimeException("No entry contents."));
                        cacheClient.a();
                        return;
                    }
                    ParcelFileDescriptor.AutoCloseInputStream autoCloseInputStream = (ParcelFileDescriptor.AutoCloseInputStream) entry.zzb();
                    PushbackInputStream pushbackInputStream = new i9_2(mediationBridge, autoCloseInputStream);
                    // Reads one byte and pushes it back. This shows whether the stream is empty
                    // without losing data; an immediate end of stream becomes an IOException
                    // handled by the catch below.
                    int read = pushbackInputStream.read();
                    if (read != -1) {
                        pushbackInputStream.unread(read);
                        cacheCallback.zzc(new m9_2(pushbackInputStream, entry.zzd(), entry.zzg(), entry.zzf(), entry.zze()));
                        return;
                    }
                    throw new IOException("Unable to read from cache.");
                } catch (IOException | RemoteException e) {
                    int zza = zze.zza;
                    zzo.zzg("Unable to obtain a cache service instance.", e);
                    cacheCallback.zzd(e);
                    cacheClient.a();
                    return;
                }
            }
            // POSTs the body as protobuf to the url and completes the future. A cancellation
            // listener built from the connection is registered with the future before the request
            // is sent.
            case 16: {
                byte[] body = (byte[]) this.target;
                String url = (String) this.second;
                SettableTask future = (SettableTask) this.third;
                dV config = (dV) this.first;
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) URI.create(url).toURL().openConnection();
                    future.addCancellationListener(new Ys(httpURLConnection, 26), config.a);
                    httpURLConnection.setRequestProperty("User-Agent", config.b);
                    // config.c is narrowed to int and used for both the connect and read timeouts,
                    // which HttpURLConnection takes in milliseconds.
                    int timeout = (int) config.c;
                    httpURLConnection.setConnectTimeout(timeout);
                    httpURLConnection.setReadTimeout(timeout);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-protobuf");
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    // Closing the buffered stream at the end of this block flushes the whole body
                    // before the response code is requested.
                    try (OutputStream bufferedOutputStream = new BufferedOutputStream(outputStream)) {
                        bufferedOutputStream.write(body);
                    }
                    // Status codes below 400 read the input stream, others the error stream. The
                    // error stream can be null, which the check below handles; otherwise the
                    // response is drained in 4096-byte chunks.
                    try (InputStream inputStream = httpURLConnection.getResponseCode() < 400 ? httpURLConnection.getInputStream() : httpURLConnection.getErrorStream();
                         ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                        if (inputStream != null) {
                            byte[] buffer = new byte[4096];
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                byteArrayOutputStream.write(buffer, 0, read);
                            }
                            byteArrayOutputStream.toByteArray();
                        }
                    }
                    // The future gets new UH(15) for any status code, 4xx and 5xx included. Only a
                    // thrown exception makes it fail.
                    future.set(new UH(15));
                } catch (SocketTimeoutException e) {
                    String message = e.getMessage();
                    // 9 is the length of "Timeout: ". String.valueOf turns a null message into
                    // "null", so a timeout without a message yields "Timeout: null".
                    int length = String.valueOf(message).length() + 9;
                    String prefix = "Timeout: ";
                    future.setException(new TimeoutException(new StringBuilder(length).append(prefix).append(message).toString()));
                } catch (Throwable th) {
                    future.setException(th);
                } finally {
                    // Disconnects on every path once the connection was opened, including when the
                    // future was completed with an exception.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return;
            }
            // Releases an audio track with its slots: track in first, listener in second, handler
            // in third and De0 in target.
            case 17:
                releaseAudioTrack();
                return;
            // Loads a rewarded ad from an ad-manager request. Case 19 does the same with a plain
            // AdRequest, and the two differ only in the cast and the error label.
            case 18: {
                RewardedAdLoadCallback callback = (RewardedAdLoadCallback) this.target;
                AdRequest request = (AdManagerAdRequest) this.third;
                Context context = (Context) this.first;
                String adUnitId = (String) this.second;
                try {
                    new Rj_2(context, adUnitId).zza(request.zza(), callback);
                } catch (IllegalStateException e) {
                    Ji_2.zza(context).zzh(e, "RewardedAd.loadAdManager");
                }
                return;
            }
            case 19: {
                RewardedAdLoadCallback callback = (RewardedAdLoadCallback) this.target;
                AdRequest request = (AdRequest) this.third;
                Context context = (Context) this.first;
                String adUnitId = (String) this.second;
                try {
                    new Rj_2(context, adUnitId).zza(request.zza(), callback);
                } catch (IllegalStateException e) {
                    Ji_2.zza(context).zzh(e, "RewardedAd.load");
                }
                return;
            }
            // Calls notifySubscribers with the id and bundle for every connection whose remote
            // user equals first. The connection table's size is read again on each pass, and the
            // table is walked by index.
            case 20: {
                SortActionHandler handler = (PlaybackManager) this.target;
                int index = 0;
                while (index < handler.service.connections.size) {
                    FetchContinuation connection = (FetchContinuation) handler.service.connections.valueAt(index);
                    if (connection.remoteUser.equals((RemoteUser) this.first)) {
                        handler.notifySubscribers(connection, (String) this.second, (Bundle) this.third);
                    }
                    index++;
                }
                return;
            }
            // Removes a subscription for the caller's connection, found by its binder. A null
            // token removes every entry for the id. Otherwise only list items whose first is the
            // same token object, compared by reference, are removed, and an emptied list removes
            // the id too.
            case 21: {
                IBinder binder = ((ExpandedPlayerRestarter) this.first).callbacks.getBinder();
                M_2 holder = (M_2) this.target;
                FetchContinuation connection = (FetchContinuation) ((BrowserService) holder.i).connections.get(binder);
                if (connection == null) {
                    return;
                }
                BrowserService service = (BrowserService) holder.i;
                HashMap subscriptions = connection.subscriptions;
                String id = (String) this.second;
                IBinder token = (IBinder) this.third;
                try {
                    if (token == null) {
                        subscriptions.remove(id);
                        return;
                    }
                    List list = (List) subscriptions.get(id);
                    if (list != null) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            if (token == ((MediaType2) it.next()).first) {
                                it.remove();
                            }
                        }
                        if (list.size() == 0) {
                            subscriptions.remove(id);
                        }
                    }
                    return;
                } finally {
                    // Runs on every path once a connection was found, so currentConnection is null
                    // after this case even when the removal throws.
                    service.currentConnection = null;
                }
            }
            // Answers a request from the caller's connection. With no connection it returns
            // without calling the receiver. Otherwise currentConnection is set only for the
            // duration of send(-1, null) and then cleared.
            case 22: {
                IBinder binder = ((ExpandedPlayerRestarter) this.first).callbacks.getBinder();
                M_2 holder = (M_2) this.target;
                FetchContinuation connection = (FetchContinuation) ((BrowserService) holder.i).connections.get(binder);
                if (connection == null) {
                    Objects.toString((Bundle) this.second);
                    return;
                }
                BrowserService service = (BrowserService) holder.i;
                service.currentConnection = connection;
                ((ResultReceiver) this.third).send(-1, (Bundle) null);
                service.currentConnection = null;
                return;
            }
            // Loads a rewarded interstitial from an ad-manager request. Case 24 does the same with
            // a plain AdRequest through the same bk_2 loader.
            case 23: {
                RewardedInterstitialAdLoadCallback callback = (RewardedInterstitialAdLoadCallback) this.target;
                AdRequest request = (AdManagerAdRequest) this.third;
                Context context = (Context) this.first;
                String adUnitId = (String) this.second;
                try {
                    new bk_2(context, adUnitId).zza(request.zza(), callback);
                } catch (IllegalStateException e) {
                    Ji_2.zza(context).zzh(e, "RewardedInterstitialAdManager.load");
                }
                return;
            }
            case 24: {
                RewardedInterstitialAdLoadCallback callback = (RewardedInterstitialAdLoadCallback) this.target;
                AdRequest request = (AdRequest) this.third;
                Context context = (Context) this.first;
                String adUnitId = (String) this.second;
                try {
                    new bk_2(context, adUnitId).zza(request.zza(), callback);
                } catch (IllegalStateException e) {
                    Ji_2.zza(context).zzh(e, "RewardedInterstitialAd.load");
                }
                return;
            }
            // Same loop as case 20 against the connection table reached through handler.d.l,
            // matching ErrorDetails and calling b with the id and bundle.
            case 25: {
                G handler = (J_2) this.target;
                int index = 0;
                while (index < handler.d.l.size) {
                    FetchXmlContinuation connection = (FetchXmlContinuation) handler.d.l.valueAt(index);
                    if (connection.remoteUser.equals((ErrorDetails) this.first)) {
                        handler.b(connection, (String) this.second, (Bundle) this.third);
                    }
                    index++;
                }
                return;
            }
            // Same removal rules as case 21 for the other browser service type. Here the table is
            // l, the cleared field is m, and emptiness is tested with isEmpty() instead of size()
            // == 0, which behaves the same.
            case 26: {
                IBinder binder = ((K_2) this.first).a.getBinder();
                M_2 holder = (M_2) this.target;
                FetchXmlContinuation connection = (FetchXmlContinuation) ((B) holder.i).l.get(binder);
                if (connection == null) {
                    return;
                }
                B service = (B) holder.i;
                HashMap subscriptions = connection.subscriptions;
                String id = (String) this.second;
                IBinder token = (IBinder) this.third;
                try {
                    if (token == null) {
                        subscriptions.remove(id);
                        return;
                    }
                    List list = (List) subscriptions.get(id);
                    if (list != null) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            if (token == ((MediaType2) it.next()).first) {
                                it.remove();
                            }
                        }
                        if (list.isEmpty()) {
                            subscriptions.remove(id);
                        }
                    }
                    return;
                } finally {
                    service.m = null;
                }
            }
            // Mirrors case 22: with no connection it returns without answering. Otherwise m holds
            // the connection only while send(-1, null) runs.
            case 27: {
                IBinder binder = ((K_2) this.first).a.getBinder();
                M_2 holder = (M_2) this.target;
                FetchXmlContinuation connection = (FetchXmlContinuation) ((B) holder.i).l.get(binder);
                Bundle bundle = (Bundle) this.second;
                if (connection == null) {
                    Objects.toString(bundle);
                    return;
                }
                B service = (B) holder.i;
                service.m = connection;
                if (bundle == null) {
                    Bundle emptyBundle = Bundle.EMPTY;
                }
                ((ResultReceiver) this.third).send(-1, (Bundle) null);
                service.m = null;
                return;
            }
            // Closes the open submenu entry, when one is given, with closingSubMenu set to true
            // only during close(false). It then opens the chosen item through performItemAction
            // with flag 4, only when the item is enabled and has a submenu.
            default: {
                MenuEntry entry = (MenuEntry) this.first;
                if (entry != null) {
                    CascadingPopup popup = (CascadingPopup) ((M_2) this.target).i;
                    popup.closingSubMenu = true;
                    entry.menu.close(false);
                    ((CascadingPopup) ((M_2) this.target).i).closingSubMenu = false;
                }
                MenuItem menuItem = (MenuItem) this.second;
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    ((MenuModel) this.third).performItemAction(menuItem, null, 4);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Flushes and releases the track. When a listener exists and the handler's looper thread is
     * alive, it posts Ve0 with code 0 on success or 1 on failure. It then decrements bf0.g0 under
     * the bf0.e0 lock.
     */
    private final void releaseAudioTrack() {
        AudioTrack audioTrack = (AudioTrack) this.first;
        Ge0 listener = (Ge0) this.second;
        Handler handler = (Handler) this.third;
        De0 config = (De0) this.target;
        try {
            audioTrack.flush();
            audioTrack.release();
        } catch (Throwable th) {
            // The isAlive check keeps a result from being posted to a handler whose looper thread
            // has already ended.
            if (listener != null && handler.getLooper().getThread().isAlive()) {
                handler.post(new Ve0(listener, config, 1));
            }
            // The failure path lowers the count just as the success path does, then rethrows the
            // original Throwable from inside the lock. Example: with g0 at 1 the decrement reaches
            // 0, so f0.shutdown() runs and f0 is set to null.
            synchronized (bf0.e0) {
                int remaining = bf0.g0 - 1;
                bf0.g0 = remaining;
                if (remaining == 0) {
                    bf0.f0.shutdown();
                    bf0.f0 = null;
                }
                throw th;
            }
        }
        if (listener != null && handler.getLooper().getThread().isAlive()) {
            handler.post(new Ve0(listener, config, 0));
        }
        synchronized (bf0.e0) {
            int remaining = bf0.g0 - 1;
            bf0.g0 = remaining;
            if (remaining == 0) {
                bf0.f0.shutdown();
                bf0.f0 = null;
            }
        }
    }
}
