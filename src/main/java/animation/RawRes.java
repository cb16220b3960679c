package animation;

/**
 * Animation source given by a raw resource id; the value is the id alone.
 */
public final class RawRes implements LottieSource {

    public final int resId;

    public RawRes(int i) {
        resId = i;
    }

    public static final RawRes box_impl(int i) {
        return new RawRes(i);
    }

    /**
     * Returns the id unchanged; no range check is made.
     */
    public static int constructor_impl(int resId) {
        return resId;
    }

    @Override
    public final boolean equals(Object obj) {
        return equals_impl(resId, obj);
    }

    /**
     * True only for another RawRes with the same id; a bare Integer never matches.
     */
    public static boolean equals_impl(int i, Object obj) {
        return (obj instanceof RawRes) && i == ((RawRes) obj).unbox_impl();
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    public final int getResId() {
        return this.resId;
    }

    @Override
    public final int hashCode() {
        return hashCode_impl(this.resId);
    }

    /**
     * Hashes the id alone, so equal ids give equal hashes, as equals requires.
     */
    public static int hashCode_impl(int i) {
        return Integer.hashCode(i);
    }

    @Override
    public final String toString() {
        return toString_impl(resId);
    }

    public static String toString_impl(int i) {
        return "RawRes(resId=" + i + ")";
    }

    public final int unbox_impl() {
        return this.resId;
    }
}
