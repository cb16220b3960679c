/*
 * Maps NavigationDirection ordinals to switch labels: NEXT to 1, BACK to 2, FIRST to 3, any other
 * constant to 0.
 */
package ui.flow;

import ui.navigation.NavigationDirection;

public abstract class NavigationDirectionMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[NavigationDirection.values().length];
        // Each store is guarded on its own, so a constant missing at runtime leaves its slot at 0
        // instead of failing class setup.
        try {
            mapping[NavigationDirection.NEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[NavigationDirection.BACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[NavigationDirection.FIRST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
