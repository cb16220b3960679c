/*
 * Combines a manual, a gyroscope and an optional touch orientation provider into one viewing
 * direction per update tick, clamped to the pending source's VR viewing window. Each update
 * advances the manual transition, adds the tick to the emit timer, sums the three providers'
 * directions, clamps the sum, decides events, and stores the result. Events form a small state
 * machine: VrViewingDirectionChange fires when the direction has moved past the threshold since
 * the last emit, and VrViewingDirectionChanged fires once movement settles. setPlayer runs
 * initialization again so the start yaw, interval and threshold come from the source config.
 */
package com.bitmovin.player.core.vr2;

import android.content.Context;

import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.api.vr.VrConfig;
import com.bitmovin.player.api.vr.VrViewingWindowConfig;
import com.bitmovin.player.api.vr.orientation.OrientationProvider;
import com.bitmovin.player.api.vr.orientation.Vector3;
import com.bitmovin.player.api.vr.orientation.ViewingDirection;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.source2.SourceProvider;
import com.bitmovin.player.core.vr.ViewingDirectionKt;

public class DefaultOrientationController implements OrientationController {
    private ViewingDirection viewingDirection;
    private OrientationProvider gyroscopeProvider;
    private OrientationProvider touchProvider;
    private ManualOrientationProvider manualProvider;
    private SourceProvider player;
    /**
     * Reference for the threshold test: the direction at the last emitted event, or the start
     * direction.
     */
    private ViewingDirection lastEmittedDirection;
    /**
     * True between a Change event and its matching Changed event. While it is true, the interval
     * must pass before any further event.
     */
    private boolean directionChanging = false;
    /**
     * Per-tick working value: manual plus gyroscope plus touch, then clamped.
     */
    private ViewingDirection targetDirection;
    private Context context;
    /**
     * Measured in the same unit as the time passed to update.
     */
    private double viewingDirectionChangeEventInterval = 0.25;
    /**
     * Applied separately to the combined yaw and pitch distance and to the roll difference.
     */
    private double viewingDirectionChangeThreshold = 5.0;
    /**
     * Increased by each update and reset only when an event is emitted.
     */
    private double timeSinceLastEmit = 0.0;
    private final PlayerEventSource eventEmitter;

    @Override
    public void setPlayer(SourceProvider player) {
        this.player = player;
        if (player != null) {
            initialize();
        }
    }

    /**
     * Only yaw and pitch are clamped, and roll passes through. Example: with a window yaw of
     * -90..90, a yaw of 120 becomes 90. Without a pending source the direction is returned
     * unchanged.
     */
    private ViewingDirection clampToViewingWindow(ViewingDirection direction) {
        Source source = player != null ? player.getPendingSource() : null;

        if (source != null) {
            VrViewingWindowConfig viewingWindow = source.getConfig().getVrConfig().getViewingWindow();

            double y = direction.getYaw();
            double phi = direction.getPitch();

            y = Math.max(viewingWindow.getMinYaw(), Math.min(y, viewingWindow.getMaxYaw()));
            phi = Math.max(viewingWindow.getMinPitch(), Math.min(phi, viewingWindow.getMaxPitch()));

            // The arguments go in pitch, roll, yaw order.
            return new ViewingDirection(phi, direction.getRoll(), y);
        } else {
            return direction;
        }
    }

    /**
     * Yaw and pitch count together as a Euclidean distance, while roll is judged on its own.
     * Example: yaw difference 3 and pitch difference 4 give 5, which is not significant at
     * threshold 5.0 because the test is strict.
     */
    private boolean isSignificantChange(ViewingDirection directionA, ViewingDirection directionB, double threshold) {
        double differenceY = Math.abs(directionA.getYaw() - directionB.getYaw());
        double differenceP = Math.abs(directionA.getPitch() - directionB.getPitch());
        double differenceR = Math.abs(directionA.getRoll() - directionB.getRoll());

        // Calculating the 2 dimensional vector
        double magnitude = Math.sqrt((differenceP * differenceP) + (differenceY * differenceY));

        return magnitude > threshold || differenceR > threshold;
    }

    /**
     * eventEmitter must be assigned before initialize, because initialize emits a Warning when the
     * device has no rotation sensor. No player exists yet, so the defaults apply.
     */
    public DefaultOrientationController(Context context, PlayerEventSource eventEmitter) {
        this.context = context;
        this.eventEmitter = eventEmitter;

        initialize();
    }

    @Override
    public void disableGyroscope() {
        if (gyroscopeProvider != null) {
            gyroscopeProvider.disable();
        }
    }

    /**
     * Example with interval 0.25 and threshold 5: while idle, a tick that moves the target 6
     * degrees from the last emit fires Change and resets the timer. Ticks within the next 0.25
     * emit nothing. After that, a further move over 5 fires another Change, and a move within 5
     * fires Changed and returns to idle.
     */
    private void emitDirectionEvents() {
        boolean oneTimePassed = timeSinceLastEmit >= viewingDirectionChangeEventInterval;
        boolean directionDiffersEnough = isSignificantChange(
                targetDirection,
                lastEmittedDirection,
                viewingDirectionChangeThreshold
        );

        // While idle the interval is ignored, so the first movement is reported on the same tick
        // it crosses the threshold.
        if (oneTimePassed || !directionChanging) {
            if (directionDiffersEnough) {
                eventEmitter.emit(new PlayerEvent.VrViewingDirectionChange());

                timeSinceLastEmit = 0.0;
                lastEmittedDirection = ViewingDirectionKt.copy(targetDirection);
                directionChanging = true;
            } else if (directionChanging) {
                eventEmitter.emit(new PlayerEvent.VrViewingDirectionChanged());

                timeSinceLastEmit = 0.0;
                lastEmittedDirection = ViewingDirectionKt.copy(targetDirection);
                directionChanging = false;
            }
        }
    }

    /**
     * Replaces the manual and gyroscope providers. A direction set through setViewingDirection, or
     * a provider set through setGyroscopicOrientationProvider, does not survive a setPlayer call,
     * but the touch provider is kept.
     */
    private void initialize() {
        ViewingDirection defaultDirection = new ViewingDirection(0, 0, 0);
        // The constructor calls this before setPlayer can run, so player is null there and
        // construction uses start (0,0,0), interval 0.25 and threshold 5.0. setPlayer calls it again
        // when a player is set.
        Source source = player != null ? player.getPendingSource() : null;

        if (source != null) {
            VrConfig vrConfig = source.getConfig().getVrConfig();

            // The start position goes into the yaw slot, and pitch and roll start at 0.
            defaultDirection = new ViewingDirection(0, 0, vrConfig.getStartPosition());
            viewingDirectionChangeEventInterval = vrConfig.getViewingDirectionChangeEventInterval();
            viewingDirectionChangeThreshold = vrConfig.getViewingDirectionChangeThreshold();
        }

        manualProvider = new ManualOrientationProvider(defaultDirection);

        // Read before the replacement so the new gyroscope provider inherits the old one's enabled
        // state.
        boolean shouldEnableGyroscope = gyroscopeProvider != null && gyroscopeProvider.isEnabled();
        if (shouldEnableGyroscope) {
            // The replaced provider would otherwise stay registered with the sensor manager.
            gyroscopeProvider.disable();
        }

        // The GyroscopeOrientationProvider constructor throws when the device has no rotation
        // vector sensor, so a warning is emitted instead of construction failing.
        try {
            gyroscopeProvider = new GyroscopeOrientationProvider(context);

            if (shouldEnableGyroscope) {
                gyroscopeProvider.enable();
            }
        } catch (UnsupportedOperationException e) {
            eventEmitter.emit(new PlayerEvent.Warning(
                    PlayerWarningCode.General,
                    "Gyroscopic orientation controlling is not supported.",
                    null
            ));
        }

        viewingDirection = ViewingDirectionKt.copy(defaultDirection);
        lastEmittedDirection = ViewingDirectionKt.copy(defaultDirection);
        // Starts at zero rather than at the start direction, and is overwritten on the first
        // update.
        targetDirection = new ViewingDirection(0, 0, 0);
    }

    /**
     * Gyroscope and touch readings are added as offsets to the manual direction, so each provider
     * contributes independently.
     */
    private void updateDirection() {
        this.targetDirection = ViewingDirectionKt.copy(manualProvider.getViewingDirection());

        if (gyroscopeProvider != null) {
            targetDirection = ViewingDirectionKt.plus(targetDirection, gyroscopeProvider.getViewingDirection());
        }

        if (touchProvider != null) {
            targetDirection = ViewingDirectionKt.plus(targetDirection, touchProvider.getViewingDirection());
        }

        // Clamping is applied first, so events are decided on the same direction that is
        // stored.
        targetDirection = clampToViewingWindow(targetDirection);

        emitDirectionEvents();

        // viewingDirection changes only here, once per update, so between updates
        // getViewingDirection returns the last clamped sum.
        viewingDirection = ViewingDirectionKt.copy(targetDirection);
    }

    @Override
    public void disableTouchControl() {
        if (touchProvider != null) {
            touchProvider.disable();
        }
    }

    @Override
    public void enableGyroscope() {
        if (gyroscopeProvider != null) {
            gyroscopeProvider.enable();
        }
    }

    @Override
    public void enableTouchControl() {
        if (touchProvider != null) {
            touchProvider.enable();
        }
    }

    @Override
    public OrientationProvider getGyroscopicOrientationProvider() {
        return gyroscopeProvider;
    }

    @Override
    public OrientationProvider getTouchOrientationProvider() {
        return touchProvider;
    }

    @Override
    public ViewingDirection getViewingDirection() {
        return viewingDirection;
    }

    @Override
    public double getViewingDirectionChangeEventInterval() {
        return viewingDirectionChangeEventInterval;
    }

    @Override
    public double getViewingDirectionChangeThreshold() {
        return viewingDirectionChangeThreshold;
    }

    @Override
    public boolean isGyroscopeEnabled() {
        return gyroscopeProvider != null ? gyroscopeProvider.isEnabled() : false;
    }

    @Override
    public boolean isTouchControlEnabled() {
        return touchProvider != null ? touchProvider.isEnabled() : false;
    }

    /**
     * Only starts a timed transition. The direction moves as later update calls advance the manual
     * provider.
     */
    @Override
    public void moveViewingDirection(Vector3 point) {
        manualProvider.moveTowards(point);
    }

    /**
     * initialize replaces this with a new gyroscope instance, so a later setPlayer discards it.
     */
    @Override
    public void setGyroscopicOrientationProvider(OrientationProvider orientationProvider) {
        gyroscopeProvider = orientationProvider;
    }

    @Override
    public void setTouchOrientationProvider(OrientationProvider orientationProvider) {
        touchProvider = orientationProvider;
    }

    /**
     * Takes effect on the next update and cancels any transition started by moveViewingDirection.
     */
    @Override
    public void setViewingDirection(ViewingDirection direction) {
        manualProvider.setViewingDirection(direction);
    }

    @Override
    public void setViewingDirectionChangeEventInterval(double interval) {
        viewingDirectionChangeEventInterval = interval;
    }

    @Override
    public void setViewingDirectionChangeThreshold(double threshold) {
        viewingDirectionChangeThreshold = threshold;
    }

    /**
     * The tick is added to timeSinceLastEmit before updateDirection checks events, so the current
     * tick counts toward the interval. Example: three ticks of 0.1 reach 0.3, which is at least
     * 0.25, on the third tick.
     */
    @Override
    public void update(double time) {
        manualProvider.advance(time);
        timeSinceLastEmit += time;
        updateDirection();
    }
}
