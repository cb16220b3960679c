/*
 * Integer identifiers for the animation resources used by drawer and fragment transitions.
 */
package app.resources;

public abstract class AnimRes {
    public static final int animator_drawer_in;
    public static final int animator_drawer_out;
    public static final int fragment_close_enter = 2130837517;
    public static final int fragment_close_exit = 2130837518;
    public static final int fragment_fade_enter = 2130837519;
    public static final int fragment_fade_exit = 2130837520;
    public static final int fragment_open_enter = 2130837521;
    public static final int fragment_open_exit = 2130837522;

    static {
        // Assigned in a static block, so these two are not compile-time constants: other classes
        // read the field and do not copy the number.
        animator_drawer_in = 2130837504;
        animator_drawer_out = 2130837505;
    }
}
