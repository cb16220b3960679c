/*
 * Wraps an Android raw resource id as a LottieSource value. Equality, hashing and text form all
 * depend only on the id, and each goes through a static helper that takes the bare int, so both
 * forms give the same answer.
 */
package animation;

public final class RawRes implements LottieSource {

    public final int resId;

    public RawRes(int resId) {
        this.resId = resId;
    }

    public static final RawRes box_impl(int resId) {
        return new RawRes(resId);
    }

    /**
     * Returns the id unchanged, with no check, so any int is accepted, including zero or a
     * negative value.
     */
    public static int constructor_impl(int resId) {
        return resId;
    }

    @Override
    public final boolean equals(Object other) {
        return equals_impl(resId, other);
    }

    public static boolean equals_impl(int resId, Object other) {
        // Returns false for null or for a non-RawRes object. For example, RawRes(5) equals another
        // RawRes(5) but not RawRes(6).
        return (other instanceof RawRes) && resId == ((RawRes) other).unbox_impl();
    }

    public static final boolean equals_impl0(int first, int second) {
        return first == second;
    }

    public final int getResId() {
        return this.resId;
    }

    @Override
    public final int hashCode() {
        return hashCode_impl(this.resId);
    }

    public static int hashCode_impl(int resId) {
        return Integer.hashCode(resId);
    }

    @Override
    public final String toString() {
        return toString_impl(resId);
    }

    public static String toString_impl(int resId) {
        return "RawRes(resId=" + resId + ")";
    }

    public final int unbox_impl() {
        return this.resId;
    }
}
