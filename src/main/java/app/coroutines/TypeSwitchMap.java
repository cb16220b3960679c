/*
 * Maps ResolveMode ordinals to switch case numbers at class load: STATIC to 1 and DEFERRED to 2,
 * while any other constant, or one absent at run time, stays at 0.
 */
package app.coroutines;

/**
 * Switch indices for the {@link ResolveMode} constants.
 */
public abstract class TypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[ResolveMode.values().length];
        try {
            is[ResolveMode.STATIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ResolveMode.DEFERRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
