/*
 * Tracks user engagement for a measurement context. Its constructor builds one EngagementSegment
 * whose owner is this tracker and whose payload is an AlarmHandler bound to that segment. Both
 * times start at the current elapsedRealtime, so the first report measures from construction. The
 * segment's recordEngagement calls back into this tracker's access checks and reads its context.
 */
package app.analytics3;

import android.os.Looper;
import android.os.SystemClock;

import app.tasks.TaggedTask;

import com.google.android.gms.internal.measurement.Z_2;

public final class EngagementTracker extends MeasurementComponent {
    public Z_2 handler;
    public final EngagementSegment engagement;
    public final TaggedTask observer;
    public final DelayedTask timeoutTask;
    public boolean initialized = true;

    public EngagementTracker(MeasurementContext measurementContext) {
        super(measurementContext);
        EngagementSegment engagementSegment = new EngagementSegment();
        this.timeoutTask = new DelayedTask(this);
        engagementSegment.owner = this;
        MeasurementContext ctx = this.context;
        engagementSegment.payload = new AlarmHandler(engagementSegment, ctx);
        ctx.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        engagementSegment.startTime = elapsedRealtime;
        engagementSegment.lastTime = elapsedRealtime;
        this.engagement = engagementSegment;
        this.observer = new TaggedTask(this);
    }

    public final boolean needsSetup() {
        return false;
    }

    public final void ensureHandler() {
        assertAccess();
        // The main-looper handler is created on the first call and reused after that.
        if (this.handler == null) {
            this.handler = new Z_2(Looper.getMainLooper());
        }
    }
}
