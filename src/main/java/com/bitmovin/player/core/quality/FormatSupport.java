/*
 * Wraps an int level in a value object whose equality, hash and text form depend on that int
 * alone.
 */
package com.bitmovin.player.core.quality;

public final class FormatSupport {
    private final int level;

    public static final FormatSupport create(int i) {
        return new FormatSupport(i);
    }

    private FormatSupport(int i) {
        this.level = i;
    }

    /**
     * Returns i unchanged, so any int, negative ones included, is accepted as a level.
     */
    public static int constructorImpl(int i) {
        return i;
    }

    public static boolean equalsImpl(int i, Object obj) {
        // Equal only to another FormatSupport with the same level; a plain Integer with that value
        // never matches.
        return (obj instanceof FormatSupport) && i == ((FormatSupport) obj).unboxImpl();
    }

    public static int hashCodeImpl(int i) {
        return Integer.hashCode(i);
    }

    public static String toStringImpl(int i) {
        // For level 3, the text is built by O.A_2.k from "FormatSupport(level=", 3 and ')'.
        return O.A_2.k("FormatSupport(level=", i, ')');
    }

    @Override
    public boolean equals(Object obj) {
        return equalsImpl(this.level, obj);
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.level);
    }

    @Override
    public String toString() {
        return toStringImpl(this.level);
    }

    public final int unboxImpl() {
        return this.level;
    }
}
