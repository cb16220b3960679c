/*
 * Creates a new VolumeCalculator on each call; the int constructor arguments are ignored.
 */
package app.volume;

public class VolumeCalculatorFactory {
    public VolumeCalculatorFactory() {
    }

    public VolumeCalculatorFactory(int ignored) {
        this();
    }

    public final VolumeCalculator createCalculator() {
        return new VolumeCalculator(0);
    }
}
