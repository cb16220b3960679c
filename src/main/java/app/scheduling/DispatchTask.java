/*
 * Runs one deferred action chosen by an integer opcode, so a single Runnable type can be posted to
 * handlers, executors or the animation queue for many unrelated jobs. Each constructor fixes the
 * opcode and the payload, and run() casts the payload to the type that opcode expects, so a wrong
 * pairing fails with a ClassCastException. The actions cover auto-scrolling a view, expiring a
 * stored app set ID, draining a task queue, reporting ad-load failures over remote listeners, and
 * moving analytics work along: going to the background, upload setup and scheduling, and trigger
 * registration. Any opcode outside 0 to 28 falls to the default branch, which treats the payload
 * as a loader release callback.
 */
package app.scheduling;

import app.dispatch4.FrameCallbackHolder;
import app.dispatch4.TaskRunnable;

import app.adloader.AdLoaderHolder;

import app.analytics3.AlarmManagerHelper;
import app.analytics3.AppContextHolder;
import app.analytics3.AppMeasurementRuntime;
import app.analytics3.BackgroundReceiver;
import app.analytics3.BundleUtils;
import app.analytics3.ComponentProcessor;
import app.analytics3.ConfigFlag;
import app.analytics3.ConfigSource;
import app.analytics3.CrashReporter;
import app.analytics3.EngagementSegment;
import app.analytics3.EngagementTracker;
import app.analytics3.EventDispatcher;
import app.analytics3.EventLogger;
import app.analytics3.ExecutorTask;
import app.analytics3.Flags;
import app.analytics3.LongPref;
import app.analytics3.MeasurementConfig;
import app.analytics3.MeasurementContext;
import app.analytics3.MeasurementPreferences;
import app.analytics3.NetworkChangeReceiver;
import app.analytics3.ScheduledRunnable;
import app.analytics3.ServiceAccessor;
import app.analytics3.ServiceClient;
import app.analytics3.ServiceConnectionHolder;
import app.analytics3.ServiceExecutor;
import app.analytics3.ServiceTaskRunnable;
import app.analytics3.ThreadLauncher;
import app.analytics3.Timer2;
import app.analytics3.UploadController;
import app.analytics3.UploadDatabase;
import app.analytics3.UploadWorker;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import androidx.recyclerview.widget.FastScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bitmovin.media3.exoplayer.upstream.Loader;
import com.google.android.gms.ads.internal.client.zzbk;
import com.google.android.gms.ads.internal.client.zzfk;
import com.google.android.gms.ads.internal.client.zzfm;
import com.google.android.gms.ads.internal.overlay.zzab;
import com.google.android.gms.ads.internal.overlay.zzl;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.ads.internal.util.zzj;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.Ff_2;
import com.google.android.gms.internal.ads.Pj_2;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;
import java.util.Objects;

public final class DispatchTask implements Runnable {
  /**
   * Selects the branch in run(); it is fixed at construction and never changes, so reposting the
   * same instance repeats the same action.
   */
  public final int opcode;
  /**
   * Target of the action; its runtime type must match what the opcode's branch casts to.
   */
  public final Object payload;

  /**
   * Generic form: the caller must pair the opcode with a payload of the matching type.
   */
  public DispatchTask(Object payload, int opcode) {
    this.opcode = opcode;
    this.payload = payload;
  }

  /**
   * Uses opcode 1, so the spec's value must be a WebView; run() destroys it.
   */
  public DispatchTask(app.webcontent.DispatchSpec spec) {
    this.opcode = 1;
    this.payload = spec.value;
  }

  /**
   * Uses opcode 16; the boolean only tells this overload apart and is not stored.
   */
  public DispatchTask(UploadController worker, boolean dummy) {
    this.opcode = 16;
    this.payload = worker;
  }

  /**
   * Uses opcode 20 and throws NullPointerException at once if the component is null; the
   * initializer argument is not kept.
   */
  public DispatchTask(AppMeasurementRuntime component, AppContextHolder initializer) {
    this.opcode = 20;
    this.payload = Objects.requireNonNull(component);
  }

  @Override
  public final void run() {
    switch (this.opcode) {
      // Auto-scroll step that reposts itself every animation frame until the view can no longer
      // scroll or the ramp-down time has passed.
      case 0:
        NextContinuation scroller = (NextContinuation) payload;
        if (scroller.active) {
          boolean start = scroller.startPending;
          ProcessNextState state = scroller.state;
          // On the first frame after a start request, reset the timing state so the delta uses
          // this frame as its origin.
          if (start) {
            scroller.startPending = false;
            long now = AnimationUtils.currentAnimationTimeMillis();
            state.startTime = now;
            state.endTime = -1;
            state.lastTime = now;
            state.friction = 0.5f;
          }
          // An end time above zero means stopping has begun; after a further duration milliseconds
          // the scroller goes inactive and stops reposting.
          if (state.endTime > 0
              && AnimationUtils.currentAnimationTimeMillis() > state.endTime + state.duration) {
            scroller.active = false;
            return;
          }
          if (!scroller.canScroll()) {
            scroller.active = false;
            return;
          }
          // Action 3 is MotionEvent.ACTION_CANCEL; it is sent once so the view drops any touch
          // gesture in progress before scrolling starts.
          if (scroller.touchPending) {
            scroller.touchPending = false;
            long now = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
            scroller.view.onTouchEvent(e);
            e.recycle();
          }
          // lastTime is zero only if the start branch never ran, so no delta can be measured.
          if (state.lastTime == 0) {
            throw new RuntimeException("Cannot compute scroll delta before calling start()");
          }
          long now = AnimationUtils.currentAnimationTimeMillis();
          float t = state.interpolate(now);
          // 4t - 4t² is 0 at t = 0 and t = 1 and peaks at 1 when t = 0.5; for example t = 0.25
          // gives 1 - 0.25 = 0.75.
          float h = t * 4 - t * t * 4;
          long dt = now - state.lastTime;
          state.lastTime = now;
          // Speed scales with the frame gap: with h = 0.75 and dt = 16 ms, d = 12, and with scaleX
          // = 2 this gives dx = 24 pixels; the int cast truncates toward zero.
          float d = h * dt;
          int dx = (int) (d * state.scaleX);
          int dy = (int) (d * state.scaleY);
          scroller.scrollTargetBy(dx, dy);
          scroller.view.postOnAnimation(this);
        }
        return;

      case 1:
        ((WebView) payload).destroy();
        return;

      case 2:
        ((app.selection.SelectionListener) payload).onSelectionChanged(0);
        return;

      case 3:
        ((app.plugins.PluginHost) payload).dispatcher.flush();
        return;

      case 4:
        // Clears the stored app set ID and its last-used time once the fixed lifetime after the
        // last use has passed.
        app.appsetid.AppSetIdManager appSetIds = (app.appsetid.AppSetIdManager) payload;
        long lastUsedTime =
            app.appsetid.AppSetIdManager.prefs(appSetIds.context)
                .getLong("app_set_id_last_used_time", -1);
        long expirationTime = -1;
        // The -1 default means no last-used time was ever stored, so the ID never expires in that
        // case.
        if (lastUsedTime != -1) {
          expirationTime = lastUsedTime + 33696000000L;
        }
        if (expirationTime != -1 && System.currentTimeMillis() > expirationTime) {
          Context ctx = appSetIds.context;
          SharedPreferences appSetIdPrefs =
              app.appsetid.AppSetIdManager.prefs(ctx);
          boolean success1 = appSetIdPrefs.edit().remove("app_set_id").commit();
          if (!success1) {
            String pkg = String.valueOf(ctx.getPackageName());
            if (pkg.length() != 0) {
              // The message is built but not logged.
              "Failed to clear app set ID generated for App ".concat(pkg);
            }
          }
          // The timestamp is cleared through a preference store opened directly by name,
          // separately from the ID, so each commit can fail on its own.
          SharedPreferences timePrefs =
              ctx.getSharedPreferences("app_set_id_storage", 0);
          boolean success2 =
              timePrefs.edit().remove("app_set_id_last_used_time").commit();
          if (!success2) {
            String pkg = String.valueOf(ctx.getPackageName());
            if (pkg.length() != 0) {
              // The message is built but not logged.
              "Failed to clear app set ID last used time for App ".concat(pkg);
            }
          }
        }
        return;

      case 5:
        FrameCallbackHolder holder = (FrameCallbackHolder) payload;
        app.choreography.FrameCallbacks._access$updateChoreographerAndPostFrameCallback(holder);
        return;

      case 6:
        TextInputLayout layout = (TextInputLayout) payload;
        View def = layout.j_3.n;
        def.performClick();
        def.jumpDrawablesToCurrentState();
        return;

      case 7:
        // Loops on the calling thread; remove() is expected to wait for work, since it declares
        // InterruptedException.
        app.taskqueue.TaskQueueWorker worker = (app.taskqueue.TaskQueueWorker) payload;
        // Processes tasks until stopped is set. An interrupt is re-flagged on the thread and the
        // loop ends.
        while (!worker.stopped) {
          try {
            app.taskqueue.QueuedTask task = (app.taskqueue.QueuedTask) worker.queue.remove();
            worker.process(task);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
          }
        }
        return;

      // Cases 8 and 9 send the same failure code 1 to a listener held on different objects; a null
      // listener means nobody is told.
      case 8:
        AdLoaderHolder loader8 = (AdLoaderHolder) payload;
        zzbk listener8 = loader8.holder.h;
        if (listener8 != null) {
          try {
            listener8.zzc(1);
          } catch (RemoteException e) {
            zzo.zzj("Could not notify onAdFailedToLoad event.", e);
          }
        }
        return;

      // A RemoteException from the remote listener is logged and swallowed, so the runnable never
      // fails because of it.
      case 9:
        zzfk adClient9 = (zzfk) payload;
        zzbk listener9 = adClient9.h;
        if (listener9 != null) {
          try {
            listener9.zzc(1);
          } catch (RemoteException e) {
            zzo.zzj("Could not notify onAdFailedToLoad event.", e);
          }
        }
        return;

      case 10:
        // Reports completion with an empty list; as above, a remote failure is only logged.
        zzfm adManager10 = (zzfm) payload;
        Ff_2 listener10 = adManager10.h;
        if (listener10 != null) {
          try {
            listener10.zzb(Collections.emptyList());
          } catch (RemoteException e) {
            zzo.zzj("Could not notify onComplete event.", e);
          }
        }
        return;

      case 11:
        // A null payload is allowed here and simply does nothing.
        Pj_2 callback = (Pj_2) payload;
        if (callback != null) {
          try {
            callback.zzf(1);
          } catch (RemoteException e) {
            zzo.zzl("#007 Could not call remote method.", e);
          }
        }
        return;

      case 12:
        zzab overlay12 = (zzab) payload;
        if (overlay12.n) {
          overlay12.i.finish();
        }
        return;

      case 13:
        zzl overlay13 = (zzl) payload;
        overlay13.c();
        return;

      case 14:
        Thread.currentThread();
        zzb exec = (zzb) payload;
        exec.zza();
        return;

      case 15:
        zzj executor = (zzj) payload;
        executor.zzP();
        return;

      case 16:
        UploadController controller = (UploadController) payload;
        controller.runtime.processPendingUploads();
        return;

      case 17:
        // Binds to the measurement service by explicit component name in the owner's application
        // context.
        ServiceConnectionHolder connectionHolder = (ServiceConnectionHolder) payload;
        ServiceClient client17 = connectionHolder.client;
        Context context17 = client17.owner.appContext;
        client17.connectToService(
            new ComponentName(context17, "com.google.android.gms.measurement.AppMeasurementService"));
        return;

      // The holder is the second value inside the TaskRunnable; the task is queued on the owner's
      // executor after checking that it is initialized.
      case 18:
        TaskRunnable task18 = (TaskRunnable) payload;
        ServiceConnectionHolder holder18 = (ServiceConnectionHolder) task18.secondary;
        ServiceClient client18 = holder18.client;
        ServiceExecutor executor18 = client18.owner.executor;
        MeasurementContext.requireInitialized(executor18);
        executor18.zzj(new ExecutorTask(client18, 0));
        return;

      // Handles the app moving to the background: it logs and saves the background flag, records
      // engagement, pushes app metadata to the service and may schedule a batch upload.
      case 19:
        BackgroundReceiver receiver19 = (BackgroundReceiver) payload;
        EngagementTracker tracker19 = (EngagementTracker) receiver19.holder.tracker;
        tracker19.zzg();
        MeasurementContext svc19 = tracker19.context;
        EventLogger logger19 = svc19.logger;
        // Each requireInitialized, requireReady or requireSetup call checks a component before it
        // is used, so this order must be kept when code is moved.
        MeasurementContext.requireInitialized(logger19);
        logger19.notice.zza("Application going to the background");
        MeasurementPreferences prefs19 = svc19.prefs;
        MeasurementContext.requireReady(prefs19);
        prefs19.backgroundPref.zzb(true);
        tracker19.zzg();
        tracker19.initialized = true;
        MeasurementConfig cfg19 = svc19.config;
        boolean scoped19 = cfg19.zzv();
        // When the config check returns false, engagement is recorded up to the receiver's
        // timestamp and the pending engagement task is cancelled.
        if (!scoped19) {
          long ts19 = receiver19.timestampMillis;
          EngagementSegment segment19 = tracker19.engagement;
          segment19.recordEngagement(ts19, false, false);
          ((ScheduledRunnable) segment19.pendingTask).cancel();
        }
        EventLogger logger19b = svc19.logger;
        MeasurementContext.requireInitialized(logger19b);
        Long backgroundedAt19 = receiver19.backgroundedAt;
        logger19b.debug.zzb("Application backgrounded at: timestamp_millis", backgroundedAt19);
        EventDispatcher dispatcher19 = svc19.eventDispatcher;
        MeasurementContext.requireSetup(dispatcher19);
        dispatcher19.zzg();
        dispatcher19.ensureInitialized();
        MeasurementContext svcd19 = dispatcher19.context;
        ServiceClient client19 = svcd19.zzt();
        client19.zzg();
        client19.ensureInitialized();
        // Older services skip sending the app metadata.
        sendMetadata19: {
          // Metadata is skipped only when the service is connected and reports a version below the
          // threshold; if it is not connected, metadata is still sent.
          if (client19.isServiceConnected()) {
            BundleUtils utils19 = client19.owner.bundleUtils;
            MeasurementContext.requireReady(utils19);
            if (utils19.zzah() < 242600) {
              break sendMetadata19;
            }
          }
          ServiceClient client19b = svcd19.zzt();
          client19b.zzg();
          client19b.ensureInitialized();
          zzr params19b = client19b.buildAppMetadata(true);
          // Task code 2 tells the service task which call to make with the built metadata.
          client19b.runOnService(new ServiceTaskRunnable(client19b, params19b, 2));
        }
        ConfigFlag flag19 = Flags.zzaN;
        boolean enabled19 = cfg19.zzp(null, flag19);
        if (enabled19) {
          BundleUtils utils19b = svc19.bundleUtils;
          MeasurementContext.requireReady(utils19b);
          Context appCtx19 = svc19.appContext;
          String pkg19 = appCtx19.getPackageName();
          // A matching service source keeps the fixed latency of 1000 ms; otherwise the latency
          // comes from a per-package config value.
          boolean matches19 = utils19b.matchesServiceSource(pkg19, cfg19.serviceSource);
          long lat19 = 1000L;
          if (!matches19) {
            String pkg19b = appCtx19.getPackageName();
            ConfigFlag delayFlag19 = Flags.zzD;
            lat19 = cfg19.zzl(pkg19b, delayFlag19);
          }
          MeasurementContext.requireInitialized(logger19b);
          Long lat19Obj = lat19;
          logger19b.info.zzb("[sgtm] Scheduling batch upload with minimum latency in millis", lat19Obj);
          svc19.zzx().zzh(lat19);
        }
        return;

      case 20:
        // Builds the upload components in a fixed order, each set up through zzax() before it is
        // stored on the runtime, then marks the runtime initialized and starts processing.
        AppMeasurementRuntime app20 = (AppMeasurementRuntime) payload;
        app20.zzaW().zzg();
        CrashReporter crash20 = new CrashReporter(app20);
        app20.crashReporter = crash20;
        UploadDatabase db20 = new UploadDatabase(app20);
        db20.zzax();
        app20.uploadDatabase = db20;
        MeasurementConfig cfg20 = app20.zzd();
        ConfigSource src20 = app20.configSource;
        Preconditions.checkNotNull(src20);
        cfg20.source = src20;
        ComponentProcessor env20 = new ComponentProcessor(app20);
        env20.zzax();
        app20.componentProcessor = env20;
        AlarmManagerHelper alarm20 = new AlarmManagerHelper(app20);
        alarm20.zzax();
        app20.alarmHelper = alarm20;
        UploadWorker worker20 = new UploadWorker(app20);
        worker20.zzax();
        app20.uploadWorker = worker20;
        NetworkChangeReceiver net20 = new NetworkChangeReceiver(app20);
        net20.zzax();
        app20.networkReceiver = net20;
        UploadController controller20 = new UploadController(app20);
        app20.uploadController = controller20;
        // A count mismatch is only logged as a warning; initialization still goes ahead and the
        // flag is still set.
        if (app20.initCount != app20.expectedCount) {
          EventLogger logger20 = app20.zzaV();
          Integer count20 = app20.initCount;
          Integer expected20 = app20.expectedCount;
          logger20.warnings.zzc("Not all upload components initialized", count20, expected20);
        }
        app20.initialized.set(true);
        EventLogger logger20b = app20.zzaV();
        logger20b.info.zza("UploadController is now fully initialized");
        app20.zzaW().zzg();
        UploadDatabase db20b = app20.uploadDatabase;
        AppMeasurementRuntime.requireReady(db20b);
        db20b.initialize();
        UploadDatabase db20c = app20.uploadDatabase;
        AppMeasurementRuntime.requireReady(db20c);
        db20c.zzg();
        db20c.ensureDb();
        // Stale trigger URIs are pruned only when the table exists and the time-to-live is not
        // zero.
        if (db20c.hasTriggerTable()) {
          ConfigFlag ttl20 = Flags.zzav;
          Object ttlVal20 = ttl20.zzb(null);
          long ttlMillis20 = ((Long) ttlVal20).longValue();
          if (ttlMillis20 != 0) {
            SQLiteDatabase sql20 = db20c.getWritableDatabase();
            MeasurementContext svc20c = db20c.context;
            long now20 = System.currentTimeMillis();
            String s20 = String.valueOf(now20);
            String s20b = String.valueOf(ttl20.zzb(null));
            String[] where20 = new String[]{s20, s20b};
            // A row is deleted when its timestamp is more than the TTL away from now in either
            // direction: with now = 5000, TTL = 1000 and timestamp 3000, the difference of 2000
            // removes it, while 4500 stays.
            int deleted20 = sql20.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", where20);
            if (deleted20 > 0) {
              EventLogger logger20c = svc20c.logger;
              MeasurementContext.requireInitialized(logger20c);
              Integer deleted20Obj = deleted20;
              logger20c.info.zzb("Deleted stale trigger uris. rowsDeleted", deleted20Obj);
            }
          }
        }
        LongPref pref20 = app20.componentProcessor.startTimePref;
        // A zero start time means none was recorded yet, so the first initialization stores the
        // current time and later runs keep it.
        if (pref20.getValue() == 0L) {
          LongPref pref20b = app20.componentProcessor.startTimePref;
          long now20b = System.currentTimeMillis();
          pref20b.setValue(now20b);
        }
        app20.processPendingUploads();
        return;

      case 21:
        ServiceAccessor scheduler21 = (ServiceAccessor) payload;
        // Schedules an upload with a delay read from a config flag; the flag value must be a Long
        // or the cast fails.
        ConfigFlag flag21 = Flags.zzC;
        Object value21 = flag21.zzb(null);
        long delay21 = ((Long) value21).longValue();
        scheduler21.app.zzx().zzh(delay21);
        return;

      case 22:
        MeasurementContext svc22 = (MeasurementContext) payload;
        BundleUtils utils22 = svc22.bundleUtils;
        MeasurementContext.requireReady(utils22);
        BundleUtils utils22b = utils22;
        utils22b.zzg();
        long state22 = utils22b.triggerState();
        // Only trigger state 1 is eligible: any running timer is cancelled and a new background
        // thread starts the dispatcher work with task code 3.
        if (state22 == 1) {
          EventDispatcher dispatcher22 = svc22.eventDispatcher;
          MeasurementContext.requireSetup(dispatcher22);
          dispatcher22.zzg();
          EventDispatcher dispatcher22b = dispatcher22;
          Timer2 timer22 = dispatcher22b.timer;
          if (timer22 != null) {
            timer22.cancel();
          }
          MeasurementContext.requireSetup(dispatcher22b);
          ThreadLauncher launcher22 = new ThreadLauncher(dispatcher22b, 3);
          new Thread(launcher22).start();
        } else {
          EventLogger logger22 = svc22.logger;
          MeasurementContext.requireInitialized(logger22);
          logger22.errors.zza("registerTrigger called but app not eligible");
        }
        return;

      case 23:
        app.realtime.StreamingHttpClient client23 = (app.realtime.StreamingHttpClient) payload;
        client23.beginRealtimeHttpStream();
        return;

      case 24:
        app.tasks.TaskController controller24 = (app.tasks.TaskController) payload;
        // The listener is read and called while holding the controller's lock, so it cannot be
        // swapped or cleared while it runs.
        synchronized (controller24.lock) {
          Object listener24 = controller24.cancelListener;
          if (listener24 != null) {
            app.tasks.CancelListener cancelListener24 = (app.tasks.CancelListener) listener24;
            cancelListener24.onCanceled();
          }
        }
        return;

      case 25:
        androidx.lifecycle.LiveData data25 = (androidx.lifecycle.LiveData) payload;
        Object newValue25;
        // Takes the pending value and resets it to NOT_SET under the data lock, so a later
        // postValue will queue a fresh dispatch instead of only replacing this value.
        synchronized (data25.mDataLock) {
          newValue25 = data25.mPendingData;
          data25.mPendingData = androidx.lifecycle.LiveData.NOT_SET;
        }
        Object value25 = newValue25;
        // setValue runs here, outside the lock, and delivers the value to observers.
        data25.setValue(value25);
        return;

      case 26:
        FastScroller fastScroller26 = (FastScroller) payload;
        int state26 = fastScroller26.mAnimationState;
        ValueAnimator animator26 = fastScroller26.mShowHideAnimator;
        // Only the fading-in (1) and shown (2) states can start a fade-out; hidden or already
        // fading out leaves everything unchanged.
        if (state26 != 1 && state26 != 2) {
          return;
        }
        if (state26 == 1) {
          animator26.cancel();
        }
        fastScroller26.mAnimationState = 3;
        Object current26 = animator26.getAnimatedValue();
        // The fade starts from the animator's current value, so a fade-in that was cut off
        // reverses smoothly down to 0 over 500 ms.
        animator26.setFloatValues((Float) current26, 0.0f);
        animator26.setDuration(500);
        animator26.start();
        return;

      case 27:
        RecyclerView view27 = (RecyclerView) payload;
        boolean firstLayoutComplete = view27.mFirstLayoutComplete;
        boolean requested = view27.isLayoutRequested();
        // Applies pending adapter updates only after the first layout and when no layout is
        // already requested.
        if (firstLayoutComplete && !requested) {
          boolean attached = view27.mIsAttached;
          // When detached, a full layout is requested; when layout is suppressed, the work is
          // marked as deferred so it runs once suppression ends.
          if (!attached) {
            view27.requestLayout();
          } else if (view27.mLayoutSuppressed) {
            view27.mLayoutWasDefered = true;
          } else {
            view27.consumePendingUpdateOperations();
          }
        }
        return;

      case 28:
        StaggeredGridLayoutManager layout28 = (StaggeredGridLayoutManager) payload;
        layout28.checkForGaps();
        return;

      default:
        ((Loader.ReleaseCallback) payload).onLoaderReleased();
      }
  }
}
