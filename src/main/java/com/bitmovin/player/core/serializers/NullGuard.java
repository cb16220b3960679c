package com.bitmovin.player.core.serializers;

public abstract class NullGuard {
    // Throws if the given reference is not null.
    public static void requireNull(Object value) {
        if (value == null) {
            return;
        }
        // Any non-null value, whatever its type, raises ClassCastException.
        throw new ClassCastException();
    }
}
