/*
 * Lists where an ad break can sit relative to content, each constant carrying a fixed integer
 * code, 0 through 4.
 */
package ads.placement;

public enum AdBreakPosition {
    NONE(0),
    PRE_ROLL(1),
    MID_ROLL(2),
    POST_ROLL(3),
    STAND_ALONE(4);

    public final int rawValue;

    AdBreakPosition(int rawValue) {
        this.rawValue = rawValue;
    }

    public final int getRawValue() {
        return this.rawValue;
    }
}
