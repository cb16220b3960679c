/*
 * Names six animation constants, as fade and left/right flip in/out pairs, in an abstract class.
 */
package app.messagecenter;

/**
 * A class for storing the resource for animation.
 */
public abstract class AnimationResources {
    /**
     * Values rise by one in name order, so the six entries cover one unbroken run of integers.
     */
    public static final int fade_in = 2130837511;
    public static final int fade_out = 2130837512;
    public static final int flip_left_in = 2130837513;
    public static final int flip_left_out = 2130837514;
    public static final int flip_right_in = 2130837515;
    public static final int flip_right_out = 2130837516;
}
