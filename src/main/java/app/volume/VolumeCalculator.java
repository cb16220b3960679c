/*
 * Turns a stream volume and its maximum into a ratio clamped to the range 0 to 1.
 */
package app.volume;

public class VolumeCalculator {
    public VolumeCalculator() {
    }

    public VolumeCalculator(int ignored) {
        this();
    }

    public final float computeRatio(int volume, int maxVolume) {
        // A zero or negative input gives 0 and avoids dividing by zero; for example, 5 of 15 gives
        // about 0.333.
        if (maxVolume <= 0 || volume <= 0) {
            return 0.0f;
        }
        float ratio = (float) volume / maxVolume;
        return ratio > 1.0f ? 1.0f : ratio;
    }
}
