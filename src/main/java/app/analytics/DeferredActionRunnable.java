/*
 * Packs one deferred action into a Runnable. The constructor stores a target object, an int
 * argument and a mode, and run switches on the mode to cast the target to the matching type and
 * hand it the argument. Modes 0 to 7 each reach a different type, and any other mode is routed to
 * zf_2$d.b. Because the cast depends on the mode, each mode must be paired with a target of the
 * matching class, or run throws ClassCastException.
 */
package app.analytics;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.View;

import audio.AudioSessionTracker;

import collection.ActiveSet;

import com.bitmovin.media3.exoplayer.StreamVolumeManager;
import com.bitmovin.media3.exoplayer.Z0_2;
import com.bitmovin.media3.session.b_2;

import com.google.android.material.sidesheet.SideSheetBehavior;

import font.FontRequestCallback;

import io.didomi.sdk.fj_2;
import io.didomi.sdk.fj_2$g;
import io.didomi.sdk.pf_2;
import io.didomi.sdk.pf_2$b;
import io.didomi.sdk.zf_2;
import io.didomi.sdk.zf_2$d;

import mediasession.ControllerCleanupRunnable;
import app.mediasession.ControllerHolder;

import receivers.VolumeReceiver;

import app.dispatch5.LanguageNormalization;
import util.Logger;
import util.Preconditions;
import util.VolumeStateHolder;

public final class DeferredActionRunnable implements Runnable {
    public final int arg;
    public final int mode;
    public final Object target;

    /**
     * The second parameter is the argument and the third is the mode, so new
     * DeferredActionRunnable(tracker, 30, 0) later calls deleteOldEvents(30) on the tracker's
     * event store.
     */
    public DeferredActionRunnable(Object obj, int i, int i2) {
        this.mode = i2;
        this.target = obj;
        this.arg = i;
    }

    @Override
    public final void run() {
        int i = this.arg;
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                ((TrackerSdk) obj).eventStore.deleteOldEvents(i);
                return;
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) obj;
                // The view comes from get() on field x of the behavior, and when that returns null
                // nothing is done.
                View view = (View) sideSheetBehavior.x.get();
                if (view != null) {
                    sideSheetBehavior.c(view, i, false);
                    return;
                }
                return;
            case 2:
                StreamVolumeManager streamVolumeManager = (StreamVolumeManager) obj;
                Context context = (Context) streamVolumeManager.b;
                // The audio service is looked up and passed through checkStateNotNull before it is
                // stored in field e.
                AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                Preconditions.checkStateNotNull(audioManager);
                streamVolumeManager.e = audioManager;
                VolumeReceiver volumeReceiver = new VolumeReceiver(streamVolumeManager, 4);
                IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
                // A RuntimeException from registerReceiver is logged, not rethrown, and field f is
                // assigned only after registration succeeds, so f is left unchanged on failure.
                try {
                    context.registerReceiver(volumeReceiver, intentFilter);
                    streamVolumeManager.f = volumeReceiver;
                } catch (RuntimeException e) {
                    Logger.w("StreamVolumeManager", "Error registering stream volume receiver", e);
                }
                // The state computed by b(arg) goes to the VolumeStateHolder in field d whether or
                // not the receiver was registered.
                Z0_2 volumeState = streamVolumeManager.b(i);
                ((VolumeStateHolder) streamVolumeManager.d).setStateInBackground(volumeState);
                return;
            case 3:
                // The int argument is boxed so it can be removed from activeIds as an element.
                Integer num = i;
                ControllerHolder controllerHolder = (ControllerHolder) obj;
                ActiveSet activeSet = controllerHolder.activeIds;
                activeSet.remove(num);
                b_2 session = controllerHolder.session;
                // A cleanup runnable is posted 500 ms later only when a session exists,
                // session.a.c() is below 5 and no active ids remain; otherwise the case ends
                // without further work.
                if (session != null && session.a.c() < 5 && activeSet.isEmpty()) {
                    controllerHolder.handler.postDelayed(new ControllerCleanupRunnable(controllerHolder, 1), 500L);
                    return;
                }
                return;
            case 4:
                ((FontRequestCallback) obj).onFontRetrievalFailed(i);
                return;
            case 5:
                AudioSessionTracker audioSessionTracker = (AudioSessionTracker) obj;
                int sdkInt = LanguageNormalization.SDK_INT;
                // Forwards the argument to the tracker's listener as the new audio session id.
                audioSessionTracker.listener.onAudioSessionIdChanged(i);
                return;
            case 6:
                fj_2$g.b((fj_2) obj, i);
                return;
            case 7:
                pf_2$b.b((pf_2) obj, i);
                return;
            // Every mode above 7 falls through to this case.
            default:
                zf_2$d.b((zf_2) obj, i);
                return;
        }
    }
}
