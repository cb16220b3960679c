/*
 * Maps ValidationState ordinals to switch labels: ERROR to 1, PENDING_VALIDATION to 2, other
 * states to 0, each store guarded against missing constants.
 */
package ui.flow;

public abstract class ValidationStateMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ValidationState.values().length];
        try {
            mapping[ValidationState.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ValidationState.PENDING_VALIDATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
