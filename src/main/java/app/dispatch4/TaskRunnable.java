/*
 * Runs one of many small deferred jobs from a single Runnable: the int kind fixed at construction
 * picks a branch in run(), and the two Object slots carry that branch's inputs, cast back to
 * concrete types only when it runs. Branches cover resuming a continuation, draining a dispatch
 * queue, clipboard and query callbacks, ad loading, loading ad preferences, measurement start-up,
 * consent and session-id handling, and service-connection events. Constructors that set kind
 * themselves choose it from their argument types, while the generic ones trust the caller to pair
 * kind with matching slot types; a mismatch surfaces as a ClassCastException inside run(). Kind 3
 * swaps primary for each task it drains, and kinds 11 and 23 post or schedule this same instance
 * again.
 */
package app.dispatch4;

import app.analytics3.AppMeasurementRuntime;
import app.analytics3.BundleUtils;
import app.analytics3.ClientConfig;
import app.analytics3.ConsentSettings;
import app.analytics3.ConsentState;
import app.analytics3.ConsentType;
import app.analytics3.ConsentValue;
import app.analytics3.EngagementTracker;
import app.analytics3.EventDispatcher;
import app.analytics3.ExecutorTask;
import app.analytics3.Flags;
import app.analytics3.InitParams;
import app.analytics3.JobCallbacks;
import app.analytics3.JobHolder;
import app.analytics3.Logger;
import app.analytics3.LongPref;
import app.analytics3.MainThreadCheck;
import app.analytics3.MeasurementConfig;
import app.analytics3.MeasurementContext;
import app.analytics3.MeasurementHelper;
import app.analytics3.MeasurementLogger;
import app.analytics3.MeasurementPreferences;
import app.analytics3.MessageHandler;
import app.analytics3.PeriodicTask;
import app.analytics3.ScheduledTask;
import app.analytics3.ScreenEvent;
import app.analytics3.ScreenTracker;
import app.analytics3.ServiceAccessor;
import app.analytics3.ServiceClient;
import app.analytics3.ServiceConnectionHolder;
import app.analytics3.ServiceExecutor;
import app.analytics3.ServiceHost;
import app.analytics3.ServiceReferrerTask;
import app.analytics3.ServiceTaskRunnable;
import app.analytics3.SessionManager;
import app.analytics3.StringPref;
import app.analytics3.SyncState;
import app.analytics3.Timer2;

import app.tasks.TaggedTask;
import compat.ReceiverCompat;
import contexts.DefaultContext;
import kotlin.Unit;
import debugtools.ClipboardHolder;
import debugtools.QueryCallback;
import dispatching.DispatchQueue;
import dispatching.DispatchSafety;
import dynamic.ViewWrapper;
import dynamic.ViewWrappers;
import overlay.OverlayHolder;
import policy.ExceptionPolicy;
import app.scheduling.DispatchTask;
import timing.TimeSource;
import wrappers.PackageChecker;

import android.app.job.JobParameters;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.client.zzek;
import com.google.android.gms.ads.internal.client.zzen;
import com.google.android.gms.ads.internal.overlay.zzl;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzj;
import com.google.android.gms.ads.internal.zzf;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.nonagon.signalgeneration.TaggingLibraryJsInterface;
import com.google.android.gms.ads.nonagon.signalgeneration.zzau;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbj;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbl;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.EB;
import com.google.android.gms.internal.ads.Hb_2;
import com.google.android.gms.internal.ads.Ji_2;
import com.google.android.gms.internal.ads.L6_2;
import com.google.android.gms.internal.ads.Nb_2;
import com.google.android.gms.internal.ads.Ok_2;
import com.google.android.gms.internal.ads.Pz;
import com.google.android.gms.internal.ads.wc_2;
import com.google.android.gms.internal.ads.x20;
import com.google.android.gms.internal.ads.xO;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.L_2;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.g2_2;
import com.google.android.gms.internal.measurement.n5_2;
import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.measurement.internal.zzr;
import com.google.common.util.concurrent.ListenableFuture;
import com.urbanairship.UALog;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable shared by many deferred tasks; {@code kind} selects which task runs.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Branch selector for run(); values 0 through 28 have dedicated branches, and any other value,
     * negative ones included, falls to the default branch, which reads primary as the tagging
     * JavaScript interface and secondary as a URL string.
     */
    public final int kind;
    /**
     * Not final because the kind 3 branch replaces it with the next queued task while draining, so
     * the same instance carries a different Runnable on each pass.
     */
    public Object primary;
    /**
     * Second input of the selected branch; its expected type depends entirely on kind, and no
     * constructor checks it against that kind.
     */
    public final Object secondary;

    /**
     * General-purpose constructor; the caller must give primary and secondary the types that run()
     * casts them to for this kind.
     */
    public TaskRunnable(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Same as the three-argument constructor with secondary first; the boolean is never read and
     * only gives this overload a distinct signature.
     */
    public TaskRunnable(Object secondary, int kind, Object primary, boolean unused) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Builds kind 11; the timer is null-checked here so a missing timer fails at construction
     * rather than later on another thread, while the host is stored unchecked.
     */
    public TaskRunnable(Timer2 timer, ServiceHost host) {
        this.kind = 11;
        this.primary = host;
        Objects.requireNonNull(timer);
        this.secondary = timer;
    }

    /**
     * Builds kind 12; only the first task and the referrer reference are kept, and the third
     * argument is ignored.
     */
    public TaskRunnable(ServiceReferrerTask task, L_2 ref, ServiceReferrerTask task2) {
        this.kind = 12;
        this.primary = ref;
        this.secondary = task;
    }

    /**
     * Builds kind 13, the start-up sequence; the context is null-checked up front because run()
     * dereferences it before doing anything else.
     */
    public TaskRunnable(MeasurementContext context, InitParams params) {
        this.kind = 13;
        this.primary = params;
        Objects.requireNonNull(context);
        this.secondary = context;
    }

    /**
     * Builds kind 17, which applyDmaConsent handles by comparing these settings against the stored
     * ones.
     */
    public TaskRunnable(EventDispatcher dispatcher, ConsentSettings settings) {
        this.kind = 17;
        this.primary = settings;
        Objects.requireNonNull(dispatcher);
        this.secondary = dispatcher;
    }

    /**
     * Builds kind 15; the listener later receives either the current session id or null.
     */
    public TaskRunnable(EventDispatcher dispatcher, g0_2 listener) {
        this.kind = 15;
        this.primary = listener;
        Objects.requireNonNull(dispatcher);
        this.secondary = dispatcher;
    }

    /**
     * Builds kind 21; the event may be null, which sendCurrentScreen handles as its own case.
     */
    public TaskRunnable(ServiceClient client, ScreenEvent event) {
        this.kind = 21;
        this.primary = event;
        Objects.requireNonNull(client);
        this.secondary = client;
    }

    /**
     * Builds kind 24; the holder is only null-checked and then dropped, while the runtime and the
     * runnable to queue are kept.
     */
    public TaskRunnable(JobHolder holder, AppMeasurementRuntime runtime, Runnable runnable) {
        this.kind = 24;
        this.primary = runtime;
        this.secondary = runnable;
        Objects.requireNonNull(holder);
    }

    /**
     * Stores new DMA consent settings only if their source outranks the stored source, then tells
     * the service client. With an upload allowed it submits an ExecutorTask; otherwise it sends a
     * freshly built request, but only while the client is bound. A lower-ranked proposal is logged
     * with its priority and discarded, leaving the stored value unchanged.
     */
    private final void applyDmaConsent() {
        EventDispatcher dispatcher = (EventDispatcher)this.secondary;
        MeasurementContext context = dispatcher.context;
        MeasurementPreferences prefs = context.prefs;
        MeasurementContext.requireInitialized(prefs);
        prefs.checkInitialized();
        prefs.checkInitialized();
        // When the key has never been written getString returns null, so fromString must cope with
        // null input; the existing priority then comes from whatever it returns for that case.
        ConsentSettings existing = ConsentSettings.fromString(
                prefs.preferences().getString("dma_consent_settings", null));
        ConsentSettings proposed = (ConsentSettings)this.primary;
        int priority = existing.priority;
        int proposedPriority = proposed.priority;
        // Argument order matters: the proposed priority is tested against the existing one, so
        // equal or reversed arguments would change which source wins.
        boolean allowed = ConsentState.isHigherPrecedence(proposedPriority, priority);
        MeasurementLogger logger = context.logger;
        if (allowed) {
            // apply() writes asynchronously, so the log line and the client notification below can
            // run before the new value reaches disk, though later reads of these preferences
            // already see it.
            SharedPreferences.Editor edit = prefs.preferences().edit();
            edit.putString("dma_consent_settings", proposed.value);
            edit.apply();
            MeasurementContext.requireReady(logger);
            logger.consent.logWithArg("Setting DMA consent(FE)", proposed);
            MeasurementContext context2 = dispatcher.context;
            // Decides between the two notification paths; both first verify the thread and the
            // binding so the submitted task runs against a consistent client state.
            if (context2.serviceClient().isUploadAllowed()) {
                ServiceClient client = context2.serviceClient();
                client.verifyThread();
                client.checkBinding();
                client.submit(new ExecutorTask(client, 1));
            } else {
                ServiceClient client2 = context2.serviceClient();
                client2.verifyThread();
                client2.checkBinding();
                // When the client is not bound, nothing is sent at all; the stored consent only
                // reaches the service on a later send.
                if (client2.isBound()) {
                    zzr request = client2.buildRequest(false);
                    client2.submit(new ServiceTaskRunnable(client2, request));
                }
            }
        } else {
            // Rejected path: only the proposed priority is logged, not the settings themselves.
            MeasurementContext.requireReady(logger);
            Integer proposedObj = Integer.valueOf(proposedPriority);
            logger.info.logWithArg("Lower precedence consent source ignored, proposed source", proposedObj);
        }
    }

    /**
     * Queues entries whose key is missing from the stored sparse array, or whose timestamp is
     * newer than the stored Long for that key, then flushes the dispatcher's pending list. For
     * example, with {5 -> 1000} stored, an entry with key 5 and time 900 is skipped, key 5 and
     * time 1200 is queued, and key 7 is queued because it is absent.
     */
    private final void queueMissingEntries() {
        EventDispatcher dispatcher = (EventDispatcher)this.primary;
        dispatcher.verifyThread();
        int apiVersion = Build.VERSION.SDK_INT;
        // Below API level 30 the method returns before touching preferences, so nothing is queued
        // and no flush happens.
        if (apiVersion < 30) {
            return;
        }
        MeasurementPreferences prefs = dispatcher.context.prefs;
        MeasurementContext.requireInitialized(prefs);
        SparseArray array = prefs.sparseArray();
        for (zzoh entry : (List<zzoh>) this.secondary) {
            int zzc = entry.zzc;
            // entries already stored with the same or a newer timestamp are skipped
            if (array.contains(zzc) && (Long) array.get(zzc) >= entry.zzb) {
                continue;
            }
            dispatcher.pending().add(entry);
        }
        // Flushes once after the loop, even when every entry was skipped and nothing new was
        // added.
        dispatcher.flushPending();
    }

    /**
     * Sends the current screen to the bound tracker. With no tracker it logs and returns; a null
     * event still sends a call with id 0 and null name and class; a RemoteException is logged
     * rather than rethrown.
     */
    private final void sendCurrentScreen() {
        ServiceClient client = (ServiceClient)this.secondary;
        ScreenTracker tracker = client.tracker;
        MeasurementContext context = client.context;
        if (tracker == null) {
            MeasurementLogger logger = context.logger;
            MeasurementContext.requireReady(logger);
            logger.error.logMessage("Failed to send current screen to service");
            return;
        }
        try {
            if (false) {
                throw (RemoteException)null;
            }
            // The event is read only after the tracker check, so a missing tracker is reported
            // even when there is no event to send.
            ScreenEvent event = (ScreenEvent)this.primary;
            if (event == null) {
                tracker.setCurrentScreen(0L, null, null, context.context.getPackageName());
            } else {
                long screenId = event.screenId;
                String screenName = event.screenName;
                String screenClass = event.screenClass;
                String packageName = context.context.getPackageName();
                tracker.setCurrentScreen(screenId, screenName, screenClass, packageName);
            }
            // Reached only when setCurrentScreen returned normally; a RemoteException skips
            // release and goes straight to logging.
            client.release();
        } catch (RemoteException e) {
            MeasurementLogger logger = context.logger;
            MeasurementContext.requireReady(logger);
            logger.error.logWithArg("Failed to send current screen to the service", e);
        }
    }

    /**
     * Hands the connected component name to the service client owned by this connection holder.
     */
    private final void handleServiceConnected() {
        ServiceConnectionHolder holder = (ServiceConnectionHolder)this.secondary;
        ServiceClient client = holder.client;
        client.onServiceConnected((ComponentName)this.primary);
    }

    /**
     * Clears the client's tracker first so nothing keeps using the old binding, then either
     * reconnects at once or, for the result code 7777, schedules a retry. The retry wraps this
     * runnable in a DispatchTask with code 18 and runs it after the flag-supplied delay in
     * milliseconds.
     */
    private final void handleConnectionResult() {
        ServiceClient client = ((ServiceConnectionHolder)this.secondary).client;
        client.tracker = null;
        int connectionResult = ((ConnectionResult)this.primary).i;
        if (connectionResult == 7777) {
            // The single-thread scheduled executor is created lazily on the first retry and kept
            // on the client, so later retries reuse the same thread.
            if (client.executor == null) {
                client.executor = Executors.newScheduledThreadPool(1);
            }
            DispatchTask task = new DispatchTask(this, 18);
            long ms = ((Long)Flags.reconnectDelay.get(null)).longValue();
            client.executor.schedule(task, ms, TimeUnit.MILLISECONDS);
            return;
        }
        // Any other connection result reconnects immediately, with no delay and no executor.
        client.reconnect();
    }

    /**
     * Appends the runnable to the runtime's pending list and immediately asks the runtime to run
     * pending tasks. The started check and scheduler-thread check come first, so the list, created
     * lazily on first use, is only touched on that thread.
     */
    private final void addPendingRunnable() {
        AppMeasurementRuntime runtime = (AppMeasurementRuntime)this.primary;
        runtime.checkStarted();
        runtime.scheduler().verifyThread();
        if (runtime.pendingTasks == null) {
            runtime.pendingTasks = new ArrayList<>();
        }
        Runnable task = (Runnable)this.secondary;
        runtime.pendingTasks.add(task);
        runtime.runPendingTasks();
    }

    /**
     * Reports the job in secondary as finished to the holder's callbacks, always passing false as
     * the second argument.
     */
    private final void finishJob() {
        JobCallbacks callbacks = (JobCallbacks) ((JobHolder)this.primary).callbacks;
        JobParameters parameters = (JobParameters)this.secondary;
        callbacks.onJobFinished(parameters, false);
    }

    /**
     * Runs the wrapped Runnable and passes any Throwable, Errors included, to the policy's handler
     * instead of letting it escape. With strictNetwork set, the thread policy is first replaced by
     * one that detects network access with penaltyDeath, so any network call on this thread ends
     * the process; the policy is not restored after the run.
     */
    private final void runWithStrictMode() {
        ExceptionPolicy capture = (ExceptionPolicy)this.secondary;
        if (capture.strictNetwork) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
        }
        try {
            ((Runnable)this.primary).run();
        } catch (Throwable throwable) {
            capture.handler.handle(throwable);
        }
    }

    /**
     * Uses only the first array element; when it is null nothing happens. Otherwise it is
     * converted to a ListenableFuture and handed on through the signals object's l field.
     */
    private final void completeFuture() {
        zzau signals = (zzau)this.primary;
        // Explicit null check: a null signals object fails here before the array is read.
        signals.getClass();
        Pz pz = ((Pz[])this.secondary)[0];
        if (pz != null) {
            ListenableFuture future = x20.zza(pz);
            signals.l.zzc(future);
        }
    }

    /**
     * Passes the result, together with the request's j, to the request's h.
     */
    private final void forwardResult() {
        zzbl request = (zzbl)this.primary;
        zzbj result = (zzbj)this.secondary;
        request.h.zza(request.j, result);
    }

    @Override
    public final void run() {
        // Each case casts primary and secondary to the types its constructor or caller supplied;
        // kinds 17 and 19 through 28 delegate to the private methods above.
        int kind = this.kind;
        switch (kind) {
            case 0:
            {
                // Resumes the continuation in secondary without redispatching, using Unit as the
                // result and primary as the state.
                ContinuationState state = (ContinuationState)this.primary;
                Unit unit = Unit.INSTANCE;
                ((DispatchedContinuation)this.secondary).resumeUndispatched(state, unit);
                break;
            }
            case 1:
            {
                // Puts primary on the clipboard as plain text under this label and logs that it
                // was copied; a non-String primary fails the cast.
                String msg = "UA Channel ID";
                ClipData data = ClipData.newPlainText(msg, (String)this.primary);
                ((ClipboardHolder)this.secondary).clipboard.setPrimaryClip(data);
                UALog.d("Channel ID copied to clipboard");
                break;
            }
            case 2:
                ((QueryCallback)this.secondary).onQuery((String)this.primary);
                break;
            case 3:
                // Drains a dispatch queue on the current thread: it runs the current task, takes
                // the next one from the queue, stores it in primary, and repeats until the queue
                // returns null. Failures inside a task go to the coroutine exception handler with
                // the default context, so one failing task does not stop the loop or reach the
                // outer catch.
                try {
                    int count = 0;
                    while (true) {
                        try {
                            ((Runnable) this.primary).run();
                        } catch (Throwable bad) {
                            CoroutineExceptions.handleCoroutineException(DefaultContext.INSTANCE, bad);
                        }
                        DispatchQueue queue = (DispatchQueue) this.secondary;
                        AtomicIntegerFieldUpdater staticFields = DispatchQueue.runningWorkers;
                        // A null result means the queue is empty, and the worker returns without
                        // further cleanup on this path.
                        Runnable next = queue.nextTask();
                        if (next == null) {
                            return;
                        }
                        this.primary = next;
                        // count is never reset, so once it reaches 16 the dispatch check runs
                        // after every further task. Example: the first task runs, the next is
                        // fetched and count becomes 1; after the 16th task runs and the 17th is
                        // fetched, count is 16 and the check is made for the first time.
                        count++;
                        // after 16 tasks in a row, hand the thread back if the dispatcher needs it
                        if (count >= 16) {
                            // When the dispatcher wants the work back, this same instance, whose
                            // primary now holds the next task, is redispatched and the current
                            // thread returns.
                            DispatchQueue queue3 = (DispatchQueue) this.secondary;
                            if (DispatchSafety.safeIsDispatchNeeded(queue3.dispatcher, queue3)) {
                                DispatchQueue queue4 = (DispatchQueue) this.secondary;
                                DispatchSafety.safeDispatch(queue4.dispatcher, queue4, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Reached only when something outside the tasks throws, such as fetching or
                    // redispatching; the worker count is decremented under the queue lock before
                    // the Throwable is rethrown.
                    DispatchQueue queue = (DispatchQueue) this.secondary;
                    synchronized (queue.lock) {
                        DispatchQueue.runningWorkers.decrementAndGet(queue);
                    }
                    throw t;
                }
            case 4:
            {
                // Loads an ad: the loader combines its fields with the request parcel in secondary
                // and passes the result on. A RemoteException is logged as a failed load rather
                // than propagated.
                zzek adRequestParcel = (zzek)this.secondary;
                AdLoader adLoader = (AdLoader)this.primary;
                adLoader.getClass();
                try {
                    if (false) {
                        throw (RemoteException)null;
                    }
                    adLoader.c.zze(adLoader.a.zza(adLoader.b, adRequestParcel));
                } catch (RemoteException remoteException) {
                    zzo.zzg("Failed to load ad.", remoteException);
                }
                break;
            }
            case 5:
            {
                // Starts loading on a standard ad view; an IllegalStateException is reported under
                // the BaseAdView.loadAd tag instead of crashing.
                AdRequest adRequest = (AdRequest)this.secondary;
                BaseAdView baseAdView = (BaseAdView)this.primary;
                try {
                    baseAdView.h.zzg(adRequest.a);
                } catch (IllegalStateException illegalStateException) {
                    Ji_2.zza(baseAdView.getContext()).zzh(illegalStateException, "BaseAdView.loadAd");
                }
                break;
            }
            case 6:
            {
                // Same as kind 5 for the manager ad view, but the request is converted with zza()
                // before being passed on.
                AdRequest adRequest = (AdManagerAdRequest)this.secondary;
                AdManagerAdView adManagerAdView = (AdManagerAdView)this.primary;
                adManagerAdView.getClass();
                try {
                    adManagerAdView.h.zzg(adRequest.zza());
                } catch (IllegalStateException illegalStateException) {
                    Ji_2.zza(adManagerAdView.getContext()).zzh(illegalStateException, "AdManagerAdView.loadAd");
                }
                break;
            }
            case 7:
            {
                ((TimeSource)zzt.zzk()).getClass();
                // Elapsed realtime is used so the measured span is unaffected by wall-clock
                // changes.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long millis = (Long)this.secondary;
                // Span in milliseconds since the start time held in secondary; for example,
                // elapsedRealtime 10500 and a start of 10000 log 500 under the key below.
                long cldPhase = elapsedRealtime - millis;
                EB ebLogger = (EB)this.primary;
                String msg = "cld_r";
                zzf.b(ebLogger, msg, cldPhase);
                break;
            }
            case 8:
            {
                // Unwraps the view in secondary and adds it to the host's m container; getClass
                // forces a null check on the host first.
                zzen adViewHost = (zzen)this.primary;
                adViewHost.getClass();
                Object object = ViewWrappers.unwrap((ViewWrapper)this.secondary);
                adViewHost.m.addView((View)object);
                break;
            }
            case 9:
                ((zzl)((OverlayHolder)this.primary).overlay).h.getWindow().setBackgroundDrawable((BitmapDrawable)this.secondary);
                break;
            case 10:
            {
                // Loads the ad preference manager's cached state on a background thread from the
                // private preferences file named here. Each field is reread with its current
                // in-memory value as the default, so keys that are absent leave the field
                // unchanged. Everything runs under the manager's lock object, and any Throwable is
                // reported and logged instead of escaping the runnable.
                zzj manager = (zzj)this.primary;
                String msg = "admob";
                Context context = (Context)this.secondary;
                // Mode 0 is Context.MODE_PRIVATE; the file is opened here, outside the lock, and
                // the editor is created once for the manager to keep.
                SharedPreferences prefs = context.getSharedPreferences(msg, 0);
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    Object object = manager.a;
                    synchronized (object) {
                        manager.f = prefs;
                        manager.g = editor;
                        // The cleartext result is computed and discarded; only the call itself is
                        // made.
                        NetworkSecurityPolicy policy = NetworkSecurityPolicy.getInstance();
                        policy.isCleartextTrafficPermitted();
                        boolean https = manager.f.getBoolean("use_https", manager.h);
                        manager.h = https;
                        boolean urlOptedOut = manager.f.getBoolean("content_url_opted_out", manager.u);
                        manager.u = urlOptedOut;
                        String hashes = manager.f.getString("content_url_hashes", manager.i);
                        manager.i = hashes;
                        boolean gadIdlessEnabled = manager.f.getBoolean("gad_idless", manager.k);
                        manager.k = gadIdlessEnabled;
                        boolean verticalOptedOut = manager.f.getBoolean("content_vertical_opted_out", manager.v);
                        manager.v = verticalOptedOut;
                        String verticalHashes = manager.f.getString("content_vertical_hashes", manager.j);
                        manager.j = verticalHashes;
                        int versionCode = manager.f.getInt("version_code", manager.r);
                        manager.r = versionCode;
                        // When this flag and the j setting are both true, the cached app settings
                        // are reset to an empty string with time 0; otherwise they are reread,
                        // keeping the previous value and timestamp as defaults.
                        Boolean b1 = (Boolean)wc_2.zzg.zze();
                        boolean b2 = b1;
                        // Unboxing b1 fails with a NullPointerException if the flag returns null;
                        // that would be caught by the outer Throwable handler.
                        if (b2 && zzbd.zzc().j) {
                            Ok_2 ok2 = new Ok_2("", 0L);
                            manager.n = ok2;
                        } else {
                            String previousValue = manager.n.e;
                            String str1 = manager.f.getString("app_settings_json", previousValue);
                            long previousTs = manager.n.f;
                            long l2 = manager.f.getLong("app_settings_last_update_ms", previousTs);
                            Ok_2 ok3 = new Ok_2(str1, l2);
                            manager.n = ok3;
                        }
                        long previousBg = manager.o;
                        long bgTs = manager.f.getLong("app_last_background_time_ms", previousBg);
                        manager.o = bgTs;
                        int previousCount = manager.q;
                        int countInSession = manager.f.getInt("request_in_session_count", previousCount);
                        manager.q = countInSession;
                        long previousFirstAdTs = manager.p;
                        long firstAdTs = manager.f.getLong("first_ad_req_time_ms", previousFirstAdTs);
                        manager.p = firstAdTs;
                        Set<String> previousNeverPool = manager.s;
                        Set<String> nonPooledSlots = manager.f.getStringSet("never_pool_slots", previousNeverPool);
                        manager.s = nonPooledSlots;
                        String previousDisplayCutout = manager.w;
                        String displayCutout = manager.f.getString("display_cutout", previousDisplayCutout);
                        manager.w = displayCutout;
                        int previousPersonalizationNpa = manager.B;
                        int personalizationNpa = manager.f.getInt("app_measurement_npa", previousPersonalizationNpa);
                        manager.B = personalizationNpa;
                        int previousMeasurementNpa = manager.C;
                        int measurementNpa = manager.f.getInt("sd_app_measure_npa", previousMeasurementNpa);
                        manager.C = measurementNpa;
                        long previousNpaTs = manager.D;
                        long npaTs = manager.f.getLong("sd_app_measure_npa_ts", previousNpaTs);
                        manager.D = npaTs;
                        String previousInspectorInfo = manager.x;
                        String inspectorInfo = manager.f.getString("inspector_info", previousInspectorInfo);
                        manager.x = inspectorInfo;
                        boolean previousLinked = manager.y;
                        boolean linkedDevice = manager.f.getBoolean("linked_device", previousLinked);
                        manager.y = linkedDevice;
                        String previousLinkedAd = manager.z;
                        String linkedAd = manager.f.getString("linked_ad_unit", previousLinkedAd);
                        manager.z = linkedAd;
                        String previousInspectorUi = manager.A;
                        String inspectorUi = manager.f.getString("inspector_ui_storage", previousInspectorUi);
                        manager.A = inspectorUi;
                        String previousTcString = manager.l;
                        String tcString = manager.f.getString("IABTCF_TCString", previousTcString);
                        manager.l = tcString;
                        int previousCookieConsent = manager.m;
                        int cookieConsent = manager.f.getInt("gad_has_consent_for_cookies", previousCookieConsent);
                        manager.m = cookieConsent;
                        try {
                            // Unlike the other keys this one defaults to an empty JSON object, not
                            // the current field, so a missing key always resets the field to an
                            // empty object.
                            String str2 = manager.f.getString("native_advanced_settings", "{}");
                            JSONObject object2 = new JSONObject(str2);
                            manager.t = object2;
                        } catch (JSONException json) {
                            int zza = zze.zza;
                            zzo.zzj("Could not convert native advanced settings to json object", json);
                        }
                        // Called inside the lock, after all fields are loaded, so it sees the full
                        // refreshed state.
                        manager.b();
                    }
                } catch (Throwable t2) {
                    // Failures are both reported under the initializeOnBackgroundThread tag and
                    // logged; the partially loaded fields stay as they are.
                    zzt.zzh().zzg(t2, "AdSharedPreferenceManagerImpl.initializeOnBackgroundThread");
                    zze.zzb("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", t2);
                }
                break;
            }
            case 11:
            {
                // The host is initialized before anything else so the scheduler it returns is
                // usable.
                ServiceHost host = (ServiceHost)this.primary;
                host.ensureInitialized();
                // On the main thread the same instance is posted to the host's scheduler and the
                // work happens when it runs again off that thread.
                if (MainThreadCheck.isMainThread()) {
                    host.scheduler().post(this);
                } else {
                    Timer2 timer = (Timer2)this.secondary;
                    // scheduledAt is cleared before fire() runs, so fire sees the timer as no
                    // longer scheduled; a timer with scheduledAt 0 does nothing and is not fired
                    // twice.
                    int wasScheduled = timer.scheduledAt != 0L ? 1 : 0;
                    timer.scheduledAt = 0L;
                    if (wasScheduled != 0) {
                        timer.fire();
                    }
                }
                break;
            }
            case 12:
            {
                // Asks the referrer service for data for one package, running on the measurement
                // executor thread as verified here. A null response or an exception is logged,
                // using only the exception message; after that, whatever the outcome, the thread
                // is verified again and an IllegalStateException is thrown, so this case never
                // completes normally.
                ServiceReferrerTask task = (ServiceReferrerTask)this.secondary;
                MeasurementContext context = task.referrer.context;
                ServiceExecutor executor = context.executor;
                MeasurementContext.requireReady(executor);
                executor.verifyThread();
                // The request bundle carries only the package name under package_name.
                Bundle bundle = new Bundle();
                String str = "package_name";
                String packaged = task.packageName;
                bundle.putString(str, packaged);
                L_2 referrerService = (L_2)this.primary;
                try {
                    Bundle response = ((J_2)referrerService).zze(bundle);
                    if (response == null) {
                        MeasurementLogger logger = context.logger;
                        MeasurementContext.requireReady(logger);
                        logger.error.logMessage("Install Referrer Service returned a null response");
                    }
                } catch (Exception ex) {
                    MeasurementLogger logger = context.logger;
                    MeasurementContext.requireReady(logger);
                    String msg = ex.getMessage();
                    logger.error.logWithArg("Exception occurred while retrieving the Install Referrer", msg);
                }
                ServiceExecutor executor1 = context.executor;
                MeasurementContext.requireReady(executor1);
                executor1.verifyThread();
                // Thrown on every path through this case, including after a successful call.
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 13:
            {
                // Start-up sequence, run once on the measurement executor thread. The order
                // matters: the session manager, client config, helper and service client are
                // created and registered first; bundle utilities and preferences are initialized
                // next; then the client config and periodic task start. Consent, DMA settings, TCF
                // data, first-open time, app-id changes and trigger-URI fetching are handled
                // afterwards.
                MeasurementContext context = (MeasurementContext)this.secondary;
                ServiceExecutor executor = context.executor;
                MeasurementContext.requireReady(executor);
                // Every step below reads or writes state owned by the executor thread, so the
                // thread is checked before any of it runs.
                executor.verifyThread();
                MeasurementConfig config = context.measurementConfig;
                SessionManager mgr = new SessionManager(context);
                mgr.setUp();
                context.sessionManager = mgr;
                InitParams initParams = (InitParams)this.primary;
                zzdd extras = initParams.extras;
                // The start time comes from the launch extras when present; without extras it is
                // 0.
                long startTime = extras == null ? 0L : extras.zza;
                ClientConfig cc = new ClientConfig(context, initParams.origin, startTime);
                cc.register();
                context.identityConfig = cc;
                MeasurementHelper helper = new MeasurementHelper(context);
                helper.register();
                context.helper = helper;
                ServiceClient client = new ServiceClient(context);
                client.register();
                context.client = client;
                BundleUtils bundle = context.bundleUtils;
                bundle.initialize();
                MeasurementPreferences prefs = context.prefs;
                prefs.initialize();
                // Started only after preferences are initialized, since it reads from them.
                context.identityConfig.start();
                PeriodicTask pt = new PeriodicTask(context, 0);
                pt.register();
                context.periodicTask = pt;
                pt.start();
                MeasurementLogger logger = context.logger;
                MeasurementContext.requireReady(logger);
                // The version must be loaded before the initialization messages below are logged.
                config.loadVersion();
                Long version = 133005L;
                Logger info = logger.info;
                info.logWithArg("App measurement initialized, version", version);
                MeasurementContext.requireReady(logger);
                info.logMessage("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appId = cc.appId();
                // The debug flag selects between two messages: one explaining how to disable
                // faster debug logging, or one with the command including this app id to enable
                // it.
                boolean debug = bundle.isDebugApp(appId, config.debugApp);
                if (debug) {
                    MeasurementContext.requireReady(logger);
                    info.logMessage("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                } else {
                    MeasurementContext.requireReady(logger);
                    info.logMessage("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + appId);
                }
                MeasurementContext.requireReady(logger);
                Logger debugLogger = logger.debug;
                debugLogger.logMessage("Debug-level message logging enabled");
                // A mismatch between the expected count and the counter only logs both numbers;
                // initialization continues and the initialized flag is set anyway.
                int expected = context.expected;
                AtomicInteger initCounter = context.initCounter;
                int actual = initCounter.get();
                Logger errorLogger = logger.error;
                if (expected != actual) {
                    MeasurementContext.requireReady(logger);
                    int e2 = context.expected;
                    int a2 = initCounter.get();
                    errorLogger.logWithArgs("Not all components initialized", e2, a2);
                }
                context.initialized = true;
                ServiceExecutor executor2 = context.executor;
                MeasurementContext.requireReady(executor2);
                executor2.verifyThread();
                // scheduleUpload becomes 1 only when the upload settings report client upload
                // eligibility.
                g2_2 eligibility = context.uploadSettings().eligibility();
                g2_2 eligible = g2_2.CLIENT_UPLOAD_ELIGIBLE;
                n5_2.zza();
                boolean triggerUrisEnabled = config.isEnabled(null, Flags.triggerUriFetch);
                int scheduleUpload;
                if (eligibility == eligible) {
                    scheduleUpload = 1;
                } else {
                    scheduleUpload = 0;
                }
                MeasurementContext utilsContext = bundle.context;
                // Labelled blocks decide receiver registration. With trigger-URI fetching on and
                // support level 1, registration happens regardless of eligibility; otherwise it
                // happens only when eligible; if neither holds, the whole block is skipped.
                // Example: flag on, level 1, not eligible registers the receiver and schedules no
                // upload; flag off, eligible registers it and schedules an upload.
                registration: {
                    register: {
                        if (triggerUrisEnabled) {
                            bundle.verifyThread();
                            if (bundle.triggerSupportLevel() == 1L) {
                                break register;
                            }
                        }
                        if (scheduleUpload == 0) {
                            break registration;
                        }
                        scheduleUpload = 1;
                    }
                    bundle.verifyThread();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
                    ServiceAccessor receiver = new ServiceAccessor(utilsContext);
                    // Registers the receiver for both actions on the application context, passing
                    // the flag value 2 through the compat helper.
                    ReceiverCompat.registerReceiver(utilsContext.context, receiver, filter, 2);
                    MeasurementLogger logger2 = utilsContext.logger;
                    MeasurementContext.requireReady(logger2);
                    logger2.debug.logMessage("Registered app receiver");
                    // An upload is scheduled with the flag-supplied delay only on the eligible
                    // path, never on the trigger-URI-only path.
                    if (scheduleUpload != 0) {
                        context.uploadSettings().scheduleUpload((Long) Flags.uploadDelay.get(null));
                    }
                }
                // Manifest defaults for ad and analytics storage win only if at least one is set
                // and source -10 outranks the stored consent_source; an absent key reads as 100.
                // Otherwise, with an app id present and a stored source of 0, 10, 30 or 40, the
                // consent is reset to all-null values at source -10 without being marked as
                // manifest consent.
                ConsentState storedConsent = prefs.consentState();
                ConsentValue adStorage = config.readConsentDefault("google_analytics_default_allow_ad_storage", false);
                ConsentValue analyticsStorage = config.readConsentDefault("google_analytics_default_allow_analytics_storage", false);
                ConsentValue uninitialized = ConsentValue.UNINITIALIZED;
                EventDispatcher dispatcher = context.dispatcher;
                ConsentState manifestConsent;
                if ((adStorage != uninitialized || analyticsStorage != uninitialized)
                        && ConsentState.isHigherPrecedence(-10, prefs.preferences().getInt("consent_source", 100))) {
                    manifestConsent = ConsentState.fromValues(adStorage, analyticsStorage, -10);
                } else {
                    if (!TextUtils.isEmpty(context.clientConfig().gmpAppId())) {
                        int source = storedConsent.source;
                        if (source == 0 || source == 30 || source == 10 || source == 40) {
                            MeasurementContext.requireStarted(dispatcher);
                            dispatcher.setConsent(new ConsentState(null, null, -10), false);
                        }
                    }
                    manifestConsent = null;
                }
                // When manifest consent wins it is set and becomes the state applied below;
                // otherwise the consent already stored in preferences is applied.
                if (manifestConsent != null) {
                    MeasurementContext.requireStarted(dispatcher);
                    dispatcher.setConsent(manifestConsent, true);
                    storedConsent = manifestConsent;
                }
                MeasurementContext.requireStarted(dispatcher);
                dispatcher.applyConsentState(storedConsent);
                prefs.checkInitialized();
                // The stored DMA source is read once here and used by all three DMA branches
                // below.
                int dmaSource = ConsentSettings.fromString(prefs.preferences().getString("dma_consent_settings", null)).priority;
                ConsentValue adPersonalization = config.readConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
                Logger consentLogger = logger.consent;
                // The ad personalization default is only logged; it is not applied to any consent
                // state here.
                if (adPersonalization != uninitialized) {
                    MeasurementContext.requireReady(logger);
                    consentLogger.logWithArg("Default ad personalization consent from Manifest", adPersonalization);
                }
                ConsentValue adUserData = config.readConsentDefault("google_analytics_default_allow_ad_user_data", true);
                // DMA defaults are chosen in order: first the manifest ad_user_data value, if set
                // and source -10 outranks the stored source; else a reset to null values at -10
                // when an app id exists and the stored source is 0 or 30; else, with no app id,
                // settings from the launch extras bundle at source 30, applied only if it outranks
                // the stored source and contains values.
                if (adUserData != uninitialized && ConsentState.isHigherPrecedence(-10, dmaSource)) {
                    MeasurementContext.requireStarted(dispatcher);
                    EnumMap<ConsentType, ConsentValue> map = new EnumMap<>(ConsentType.class);
                    map.put(ConsentType.AD_USER_DATA, adUserData);
                    dispatcher.setDmaConsent(new ConsentSettings(map, -10, null, null), true);
                } else if (!TextUtils.isEmpty(context.clientConfig().gmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementContext.requireStarted(dispatcher);
                    dispatcher.setDmaConsent(new ConsentSettings((Boolean) null, -10, (Boolean) null, (String) null), true);
                } else if (TextUtils.isEmpty(context.clientConfig().gmpAppId())) {
                    zzdd launchExtras = initParams.extras;
                    if (launchExtras != null) {
                        Bundle extrasBundle = launchExtras.zzd;
                        if (extrasBundle != null && ConsentState.isHigherPrecedence(30, dmaSource)) {
                            ConsentSettings fromBundle = ConsentSettings.fromBundle(extrasBundle, 30);
                            if (fromBundle.hasValues()) {
                                MeasurementContext.requireStarted(dispatcher);
                                dispatcher.setDmaConsent(fromBundle, true);
                            }
                        }
                    }
                }
                Boolean tcfEnabled = config.readBoolean("google_analytics_tcf_data_enabled");
                // TCF support is on unless the manifest explicitly sets false; a missing value
                // counts as enabled.
                if (tcfEnabled == null || tcfEnabled) {
                    MeasurementContext.requireReady(logger);
                    debugLogger.logMessage("TCF client enabled.");
                    MeasurementContext.requireStarted(dispatcher);
                    dispatcher.startTcfClient();
                    MeasurementContext.requireStarted(dispatcher);
                    dispatcher.updateTcfData();
                }
                // First open is persisted only when no value has been stored yet, that is, when
                // the stored value is 0; an existing value is never overwritten here.
                LongPref firstOpen = prefs.firstOpen;
                long storedFirstOpen = firstOpen.get();
                long firstOpenTime = context.firstOpenTime;
                if (storedFirstOpen == 0L) {
                    MeasurementContext.requireReady(logger);
                    consentLogger.logWithArg("Persisting first open", firstOpenTime);
                    firstOpen.set(firstOpenTime);
                }
                MeasurementContext.requireStarted(dispatcher);
                SyncState syncState = dispatcher.syncState;
                // A pending sync marker is cleared at start-up only when sync is enabled and
                // marked pending.
                if (syncState.isEnabled() && syncState.isPending()) {
                    MeasurementPreferences syncPrefs = syncState.context.prefs;
                    MeasurementContext.requireInitialized(syncPrefs);
                    syncPrefs.pendingSync.set(null);
                }
                // Without upload capability and with measurement enabled, each missing permission
                // and each disabled receiver or service is logged separately, followed by a final
                // error line. The receiver and service checks are skipped for instant apps or when
                // the manifest check is disabled.
                if (!context.canUpload()) {
                    if (context.isMeasurementEnabled()) {
                        if (!bundle.hasPermission("android.permission.INTERNET")) {
                            MeasurementContext.requireReady(logger);
                            errorLogger.logMessage("App is missing INTERNET permission");
                        }
                        if (!bundle.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementContext.requireReady(logger);
                            errorLogger.logMessage("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        PackageChecker checker = PackageChecker.instance;
                        Context appContext = context.context;
                        if (!checker.forContext(appContext).isCallerInstantApp() && !config.isManifestCheckDisabled()) {
                            if (!BundleUtils.isReceiverEnabled(appContext)) {
                                MeasurementContext.requireReady(logger);
                                errorLogger.logMessage("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!BundleUtils.isServiceEnabled(appContext)) {
                                MeasurementContext.requireReady(logger);
                                errorLogger.logMessage("AppMeasurementService not registered/enabled");
                            }
                        }
                        MeasurementContext.requireReady(logger);
                        errorLogger.logMessage("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    // On the upload path, a change of app id wipes the stored preferences but
                    // keeps measurement_enabled if it was set. It also resets storage, reconnects
                    // the client, restores the first-open time and clears the instance id. The
                    // current app id is then stored even when no previous id existed. Example:
                    // stored A and current B trigger the wipe; an empty stored id just records the
                    // current one.
                    boolean noAppId = TextUtils.isEmpty(context.clientConfig().gmpAppId());
                    StringPref instanceId = prefs.instanceId;
                    if (!noAppId) {
                        String currentAppId = context.clientConfig().gmpAppId();
                        prefs.checkInitialized();
                        String storedAppId = prefs.preferences().getString("gmp_app_id", null);
                        boolean currentEmpty = TextUtils.isEmpty(currentAppId);
                        boolean storedEmpty = TextUtils.isEmpty(storedAppId);
                        if (!currentEmpty && !storedEmpty) {
                            com.google.android.gms.common.internal.y_2.checkNotNull(currentAppId);
                            if (!currentAppId.equals(storedAppId)) {
                                MeasurementContext.requireReady(logger);
                                info.logMessage("Rechecking which service to use due to a GMP App Id change");
                                prefs.checkInitialized();
                                prefs.checkInitialized();
                                Boolean measurementEnabled;
                                // measurement_enabled is read before clear() so it can be written
                                // back afterwards; an absent key stays absent.
                                if (prefs.preferences().contains("measurement_enabled")) {
                                    measurementEnabled = prefs.preferences().getBoolean("measurement_enabled", true);
                                } else {
                                    measurementEnabled = null;
                                }
                                SharedPreferences.Editor clearEditor = prefs.preferences().edit();
                                clearEditor.clear();
                                clearEditor.apply();
                                if (measurementEnabled != null) {
                                    prefs.checkInitialized();
                                    SharedPreferences.Editor enabledEditor = prefs.preferences().edit();
                                    enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                                    enabledEditor.apply();
                                }
                                // Storage is reset and the client disconnected and reconnected
                                // only after the preferences are cleared, so the new connection
                                // starts from the wiped state.
                                context.storage().reset();
                                context.client.disconnect();
                                context.client.connect();
                                firstOpen.set(firstOpenTime);
                                instanceId.set(null);
                            }
                        }
                        String latestAppId = context.clientConfig().gmpAppId();
                        prefs.checkInitialized();
                        SharedPreferences.Editor appIdEditor = prefs.preferences().edit();
                        appIdEditor.putString("gmp_app_id", latestAppId);
                        appIdEditor.apply();
                    }
                    // Without analytics storage consent the stored instance id is cleared before
                    // it is copied to the dispatcher, so the dispatcher receives null.
                    if (!prefs.consentState().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        instanceId.set(null);
                    }
                    MeasurementContext.requireStarted(dispatcher);
                    String storedInstanceId = instanceId.get();
                    dispatcher.instanceId.set(storedInstanceId);
                    // Probes for the remote config class; only when it cannot be loaded are
                    // leftover rollouts warned about and cleared.
                    try {
                        utilsContext.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                    } catch (ClassNotFoundException e) {
                        StringPref rollouts = prefs.remoteConfigRollouts;
                        if (!TextUtils.isEmpty(rollouts.get())) {
                            MeasurementContext.requireReady(logger);
                            logger.warning.logMessage("Remote config removed with active feature rollouts");
                            rollouts.set(null);
                        }
                    }
                    if (!TextUtils.isEmpty(context.clientConfig().gmpAppId())) {
                        boolean enabled = context.isMeasurementEnabled();
                        // Deferred collection is stored as the opposite of the enabled flag, but
                        // only when no value is stored yet and the manifest does not configure it.
                        SharedPreferences shared = prefs.sharedPreferences;
                        if ((shared == null ? true : !shared.contains("deferred_analytics_collection"))
                                && !config.isDeferredCollectionConfigured()) {
                            prefs.setDeferredAnalyticsCollection(!enabled);
                        }
                        if (enabled) {
                            MeasurementContext.requireStarted(dispatcher);
                            dispatcher.onMeasurementEnabled();
                        }
                        // The session tracker is restarted, the app instance id fetched and the
                        // stored consent sent to the service only when an app id exists.
                        EngagementTracker engagement = context.engagement;
                        MeasurementContext.requireStarted(engagement);
                        engagement.sessionTracker.restart();
                        context.serviceClient().fetchAppInstanceId(new AtomicReference<>());
                        context.serviceClient().applyConsent(prefs.storedConsent.get());
                    }
                }
                n5_2.zza();
                // Trigger URIs are fetched only with the flag on and support level 1, after a
                // delay measured from boot.
                if (config.isEnabled(null, Flags.triggerUriFetch)) {
                    bundle.verifyThread();
                    if (bundle.triggerSupportLevel() == 1L) {
                        // Target time after boot in milliseconds: the flag's seconds times 1000
                        // plus a random 0 to 4999 ms.
                        long bootDelay = ((Integer) Flags.bootDelaySeconds.get(null)).intValue() * 1000L + new Random().nextInt(5000);
                        // Remaining wait, at least 500 ms. Example: flag 90, random 2000 and 60000
                        // ms since boot give 92000 minus 60000, which is 32000 ms; long after boot
                        // the result is the 500 ms floor.
                        long delay = Math.max(500L, bootDelay - SystemClock.elapsedRealtime());
                        // Only waits longer than the 500 ms floor are logged.
                        if (delay > 500L) {
                            MeasurementContext.requireReady(logger);
                            consentLogger.logWithArg("Waiting to fetch trigger URIs until some time after boot. Delay in millis", delay);
                        }
                        MeasurementContext.requireStarted(dispatcher);
                        dispatcher.verifyThread();
                        // The scheduled task is created lazily once and reused, so a later run
                        // reschedules the same task.
                        if (dispatcher.triggerUriTask == null) {
                            dispatcher.triggerUriTask = new ScheduledTask(dispatcher, dispatcher.context, 0);
                        }
                        dispatcher.triggerUriTask.schedule(delay);
                    }
                }
                // Marked only when every earlier step returned without throwing.
                prefs.firstRunDone.set(true);
                return;
            }
            case 14: {
                // Applies or removes a stored property for one app. A null value removes it and
                // any other value applies it; if no app matches the property's app id, nothing
                // changes.
                MessageHandler messageHandler = (MessageHandler)this.secondary;
                messageHandler.runtime.checkStarted();
                zzah property = (zzah)this.primary;
                Object value = property.zzc.zza();
                AppMeasurementRuntime appMeasurement = messageHandler.runtime;
                if (value == null) {
                    appMeasurement.getClass();
                    String appId = property.zza;
                    // A null app id fails here before the lookup.
                    com.google.android.gms.common.internal.y_2.checkNotNull(appId);
                    zzr app = appMeasurement.findApp(appId);
                    if (app != null) {
                        appMeasurement.removeProperty(property, app);
                    }
                } else {
                    appMeasurement.getClass();
                    String appId = property.zza;
                    com.google.android.gms.common.internal.y_2.checkNotNull(appId);
                    zzr app = appMeasurement.findApp(appId);
                    if (app != null) {
                        appMeasurement.applyProperty(property, app);
                    }
                }
                break;
            }
            case 15: {
                // Answers a session-id query. An id is delivered only with analytics storage
                // consent, an unexpired session and a stored id other than 0; every other case
                // sends null to the listener. Example: consent granted with stored id 0 sends
                // null, while stored id 42 in a live session delivers 42.
                EventDispatcher eventDispatcher = (EventDispatcher)this.secondary;
                EngagementTracker engagement = eventDispatcher.context.engagement;
                MeasurementContext.requireStarted(engagement);
                MeasurementContext measurementContext = engagement.context;
                MeasurementPreferences prefs4 = measurementContext.prefs;
                MeasurementContext.requireInitialized(prefs4);
                Long sessionId;
                if (!prefs4.consentState().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    MeasurementLogger logger2 = measurementContext.logger;
                    MeasurementContext.requireReady(logger2);
                    logger2.verbose.logMessage("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    MeasurementPreferences prefs5 = measurementContext.prefs;
                    MeasurementContext.requireInitialized(prefs5);
                    measurementContext.clock.getClass();
                    // Expiry is checked against the current wall-clock time in milliseconds.
                    if (!prefs5.isSessionExpired(System.currentTimeMillis())) {
                        LongPref longPref2 = prefs5.sessionId;
                        if (longPref2.get() != 0L) {
                            sessionId = longPref2.get();
                        } else {
                            sessionId = null;
                        }
                    } else {
                        sessionId = null;
                    }
                }
                MeasurementContext measurementContext2 = eventDispatcher.context;
                g0_2 listener = (g0_2)this.primary;
                if (sessionId != null) {
                    BundleUtils bundleUtils6 = measurementContext2.bundleUtils;
                    MeasurementContext.requireInitialized(bundleUtils6);
                    bundleUtils6.deliverLong(listener, sessionId);
                } else {
                    try {
                        if (false) {
                            throw (RemoteException)null;
                        }
                        listener.zzb(null);
                    } catch (RemoteException e3) {
                        // A failure to deliver null is logged, and the listener is left without an
                        // answer.
                        MeasurementLogger logger3 = measurementContext2.logger;
                        MeasurementContext.requireReady(logger3);
                        logger3.error.logWithArg("getSessionId failed with exception", e3);
                    }
                }
                break;
            }
            // Sets measurement enabled to the Boolean in primary, always passing true as the
            // second argument.
            case 16:
                ((EventDispatcher)this.secondary).setMeasurementEnabled((Boolean)this.primary, true);
                break;
            case 17:
                applyDmaConsent();
                break;
            case 18: {
                // Registers the tagged task in primary with the dispatcher reached through the
                // service's h, after checking that the dispatcher has started.
                EventDispatcher dispatcher1 = ((AppMeasurementDynamiteService)this.secondary).h.dispatcher;
                MeasurementContext.requireStarted(dispatcher1);
                dispatcher1.registerTask((TaggedTask)this.primary);
                break;
            }
            case 19:
                queueMissingEntries();
                break;
            case 20: {
                MeasurementContext ctx2 = ((EventDispatcher)this.primary).context;
                ClientConfig cfg = ctx2.clientConfig();
                String current = cfg.pendingId;
                String newValue = (String)this.secondary;
                // A refresh happens only when a previous id existed and differs from the new one.
                // Example: null to X stores X without a refresh, X to X does nothing more, and X
                // to Y refreshes after storing Y.
                boolean changed = current != null && !current.equals(newValue);
                // The new value is stored before the refresh, so the refresh sees it.
                cfg.pendingId = newValue;
                if (changed) {
                    ctx2.clientConfig().refresh();
                }
                break;
            }
            case 21:
                sendCurrentScreen();
                break;
            case 22:
                handleServiceConnected();
                break;
            case 23:
                handleConnectionResult();
                break;
            case 24:
                addPendingRunnable();
                break;
            case 25:
                finishJob();
                break;
            case 26:
                runWithStrictMode();
                break;
            case 27:
                completeFuture();
                break;
            case 28:
                forwardResult();
                break;
            default: {
                // Records a click URL: it is parsed, a click signal is appended by one of two
                // handlers, and the resulting URI is passed to the interface's i.
                TaggingLibraryJsInterface taggingInterface = (TaggingLibraryJsInterface)this.primary;
                taggingInterface.getClass();
                Uri uri = Uri.parse((String)this.secondary);
                try {
                    Hb_2 clientIdEnabled = Nb_2.zzmN;
                    Object enabledFlag = zzbd.zzc().zzd(clientIdEnabled);
                    boolean isClientIdEnabled = (Boolean)enabledFlag;
                    WebView webView = taggingInterface.b;
                    Context context = taggingInterface.a;
                    xO signalsHandler = taggingInterface.d;
                    // The d handler is used only when the flag is on and d exists; otherwise c
                    // appends the signal.
                    if (isClientIdEnabled && signalsHandler != null) {
                        uri = signalsHandler.zza(uri, context, webView, null);
                    } else {
                        uri = taggingInterface.c.zzd(uri, context, webView, null);
                    }
                } catch (L6_2 error) {
                    // When appending fails, the error is logged and reported, and the URI as
                    // originally parsed is still sent below.
                    int zza = zze.zza;
                    zzo.zze("Failed to append the click signal to URL: ", error);
                    zzt.zzh().zzg(error, "TaggingLibraryJsInterface.recordClick");
                }
                String uriString = uri.toString();
                // Reached after either success or a logged failure, so a click is always
                // forwarded.
                taggingInterface.i.zzb(uriString, null, null, null);
            }
        }
    }
}
