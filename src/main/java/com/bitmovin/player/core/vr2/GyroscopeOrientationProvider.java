/*
 * Turns Android rotation vector sensor readings into a ViewingDirection whose yaw is relative to
 * the heading at the first reading after enable. enable registers a listener at game rate. Each
 * reading becomes a rotation matrix, is remapped, and is reduced to azimuth, pitch and roll in
 * degrees, and getViewingDirection returns the latest one. disable unregisters the listener and
 * resets the direction to zero. The constructor throws UnsupportedOperationException when the
 * device has no such sensor.
 */
package com.bitmovin.player.core.vr2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.bitmovin.player.api.vr.orientation.OrientationProvider;
import com.bitmovin.player.api.vr.orientation.ViewingDirection;

class GyroscopeOrientationProvider implements OrientationProvider {
    private Context context;
    private ViewingDirection viewingDirection;
    private SensorManager sensorManager;
    private Sensor rotationSensor;
    private WindowManager windowManager;
    /**
     * Yaw of the first reading after each enable. It is subtracted from later readings so yaw
     * starts at 0.
     */
    private double initialYaw;
    private boolean enabled;
    /**
     * Cleared by enable so that the next reading sets a new initialYaw.
     */
    private boolean initialized;

    private SensorEventListener sensorListener = new SensorEventListener() {
        // Uses the 16-entry 4x4 layout that both SensorManager matrix methods accept, and is
        // overwritten on each reading.
        private float[] rotationMatrix = new float[16];
        private float[] rotationMatrixAdjusted = new float[16];
        float[] orientationData = new float[3];

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}

        @Override
        public void onSensorChanged(SensorEvent event) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            // The output goes to a separate array because remapCoordinateSystem needs distinct
            // input and output arrays.
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_Z,
                    rotationMatrixAdjusted);
            SensorManager.getOrientation(rotationMatrixAdjusted, orientationData);

            // getOrientation yields azimuth, pitch and roll in radians. Azimuth is negated to
            // become yaw, and the screen rotation is subtracted from roll. Example: a roll of 90
            // degrees at ROTATION_90 gives 0.
            double phi = Math.toDegrees(orientationData[1]);
            double y   = - Math.toDegrees(orientationData[0]);
            double x   = Math.toDegrees(orientationData[2]) - computeDisplayRotation();

            // The first reading after enable defines yaw 0, so its own stored yaw is 0.
            if (!initialized) {
                initialized = true;
                initialYaw  = y;
            }
            y -= initialYaw;

            // Arguments are in pitch, roll, yaw order.
            viewingDirection = new ViewingDirection(phi, x, y);
        }
    };

    public GyroscopeOrientationProvider(Context context) {
        this.context = context;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        if (rotationSensor == null) {
            throw new UnsupportedOperationException();
        }

        viewingDirection = new ViewingDirection(0.0, 0.0, 0.0);
    }

    /*
        Uses the rotation of the default display.
            display.getRotation()
                Int values from 0 to 3 representing ROTATION_0, ROTATION_90, ROTATION_180 or ROTATION_270
                Degree of rotation = value * 90
    */
    private double computeDisplayRotation() {
        Display display    = windowManager.getDefaultDisplay();
        int rotation       = display.getRotation();
        double degrees = 0.0;

        // Any other rotation value leaves 0.0.
        switch(rotation) {
                case Surface.ROTATION_0:
                    degrees = 0.0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90.0;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180.0;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270.0;
                    break;
        }

        return degrees;
    }

    @Override
    public void disable() {
        // Returns early when already disabled, so unregistering and the reset run only once.
        if (!isEnabled()) {
            return;
        }

        sensorManager.unregisterListener(sensorListener);
        enabled = false;
        // Reset current viewing direction
        viewingDirection = new ViewingDirection(0.0, 0.0, 0.0);
    }

    @Override
    public void enable() {
        if (isEnabled()) {
            return;
        }

        // Reset before registering so the first reading after this enable sets a new yaw base.
        initialized = false;
        sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
        enabled = true;
    }

    @Override
    public ViewingDirection getViewingDirection() {
        return viewingDirection;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
