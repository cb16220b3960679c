/*
 * Holds a start time, a last time and two untyped fields, owner and payload, which the implemented
 * interfaces cast to different types, so each method works only when those fields hold the type it
 * expects. In the engagement role, EngagementTracker sets owner to itself and payload to an
 * AlarmHandler. recordEngagement then measures the time since the previous report, logs it, and
 * may send an "_e" event carrying the elapsed time under "_et" before restarting the timer. Other
 * methods hand out the payload, follow owner to the next segment, or consume lastTime once.
 */
package app.analytics3;

import android.os.Bundle;

import app.util.Checks;

import com.google.android.gms.internal.ads.I0_2;
import com.google.android.gms.internal.ads.J2_2;
import com.google.android.gms.internal.ads.Jh0;
import com.google.android.gms.internal.ads.Kh0;
import com.google.android.gms.internal.ads.WI;
import com.google.android.gms.internal.ads.j0_2;
import com.google.android.gms.internal.ads.oZ;
import com.google.android.gms.internal.ads.s0_2;
import com.google.android.gms.internal.ads.t0_2;
import com.google.android.gms.internal.ads.u0_2;

public final class EngagementSegment implements com.bitmovin.media3.exoplayer.upstream.b_2, J2_2, Kh0 {
    public long startTime;
    public long lastTime;
    public Object owner;
    public Object payload;

    public EngagementSegment() {
    }

    /**
     * Puts the end 65536 past the start, so start 1000 gives lastTime 66536.
     */
    public EngagementSegment(long start) {
        oZ.zzh((Jh0) this.payload == null);
        this.startTime = start;
        this.lastTime = start + 65536;
    }

    /**
     * The end is start plus the given length, so start 1000 and length 500 give lastTime 1500.
     */
    public EngagementSegment(long start, int length) {
        Checks.checkState((com.bitmovin.media3.exoplayer.upstream.a_2) this.payload == null);
        this.startTime = start;
        this.lastTime = start + length;
    }

    // Hands out the pending value once, encoded as -(value + 2); -1 when nothing is pending.
    public final long a(j0_2 input) {
        // A negative lastTime means nothing is pending; lastTime 5 returns -7 and resets to -1, so
        // a second call returns -1.
        long last = this.lastTime;
        if (last < 0) {
            return -1;
        }
        this.lastTime = -1L;
        return -(last + 2);
    }

    public final com.bitmovin.media3.exoplayer.upstream.a_2 getAllocation() {
        com.bitmovin.media3.exoplayer.upstream.a_2 allocation = (com.bitmovin.media3.exoplayer.upstream.a_2) this.payload;
        // getClass() throws NullPointerException when no allocation is held, so this never returns
        // null.
        allocation.getClass();
        return allocation;
    }

    public final com.bitmovin.media3.exoplayer.upstream.b_2 next() {
        EngagementSegment engagementSegment = (EngagementSegment) this.owner;
        // Returns the owner only when it holds an allocation; a segment without one ends the chain
        // with null.
        if (engagementSegment == null || (com.bitmovin.media3.exoplayer.upstream.a_2) engagementSegment.payload == null) {
            return null;
        }
        return engagementSegment;
    }

    public final void zzb(long position) {
        long[] times = ((t0_2) this.owner).zza;
        // Stores the zza entry at the index WI.zzm gives for the position; owner must be a t0_2
        // here.
        int index = WI.zzm(times, position, true, true);
        this.lastTime = times[index];
    }

    public final I0_2 zzc() {
        // -1 marks an unset start and is rejected before the s0_2 is built.
        oZ.zzh(this.startTime != -1);
        return new s0_2((u0_2) this.payload, this.startTime);
    }

    public final Jh0 zzd() {
        Jh0 item = (Jh0) this.payload;
        // Throws NullPointerException instead of returning a null payload.
        item.getClass();
        return item;
    }

    public final Kh0 zze() {
        EngagementSegment engagementSegment = (EngagementSegment) this.owner;
        if (engagementSegment == null || (Jh0) engagementSegment.payload == null) {
            return null;
        }
        return engagementSegment;
    }

    /**
     * Requires owner to be an EngagementTracker and payload an AlarmHandler, as that tracker wires
     * them; now must use the same clock as startTime, which the tracker takes from
     * elapsedRealtime.
     */
    public final boolean recordEngagement(long now, boolean force, boolean silent) {
        long elapsed;
        EngagementTracker engagementTracker = (EngagementTracker) this.owner;
        engagementTracker.assertAccess();
        engagementTracker.assertInitialized();
        MeasurementContext measurementContext = engagementTracker.context;
        if (measurementContext.isEnabled()) {
            MeasurementPreferences preferences = measurementContext.preferences;
            MeasurementContext.verifyPreferences(preferences);
            measurementContext.clock.getClass();
            // Wall-clock time of this engagement, stored only when measurement is enabled.
            preferences.engagementTimestamp.set(System.currentTimeMillis());
        }
        long sinceStart = now - this.startTime;
        EventLogger eventLogger = measurementContext.logger;
        // Unforced reports under one second are dropped with no state change: start 5000 and now
        // 5600 give 600, so the call returns false.
        if (!force && sinceStart < 1000) {
            MeasurementContext.verifyLogger(eventLogger);
            eventLogger.verbose.log("Screen exposed for less than 1000 ms. Event not sent. time", Long.valueOf(sinceStart));
            return false;
        }
        // Silent mode measures from the window start and leaves lastTime alone; otherwise lastTime
        // 7000 and now 9500 give 2500, and lastTime moves to now.
        if (silent) {
            elapsed = sinceStart;
        } else {
            elapsed = now - this.lastTime;
            this.lastTime = now;
        }
        MeasurementContext.verifyLogger(eventLogger);
        eventLogger.verbose.log("Recording user engagement, ms", Long.valueOf(elapsed));
        Bundle bundle = new Bundle();
        bundle.putLong("_et", elapsed);
        boolean active = measurementContext.settings.isActive();
        ExposureParams exposureParams = measurementContext.exposureParams;
        MeasurementContext.verifyComponent(exposureParams);
        // Adds the current exposure parameters, chosen by whether settings report inactive, to the
        // event bundle.
        BundleUtils.copyInto(exposureParams.currentParams(!active), bundle, true);
        // Silent calls build the bundle but send no event.
        if (!silent) {
            EventDispatcher eventDispatcher = measurementContext.eventDispatcher;
            MeasurementContext.verifyComponent(eventDispatcher);
            eventDispatcher.logEvent("auto", "_e", bundle);
        }
        // Both silent and sent reports restart the window and reschedule the timer, so the next
        // report measures from now.
        this.startTime = now;
        Timer2 timer2 = (AlarmHandler) this.payload;
        timer2.cancel();
        timer2.schedule((Long) Flags.engagementInterval.get(null));
        return true;
    }
}
