/*
 * Holds a width and height pair with a precomputed width-to-height ratio. Equality and hashing use
 * only the two sizes.
 */
package com.bitmovin.player.core.util;

import com.google.android.gms.internal.ads.k90;

public final class Resolution {
    private final double aspectRatio;
    private final int height;
    private final int width;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
        // Width is widened before dividing, so 1920 by 1080 gives about 1.778 rather than 1. A
        // zero height gives an infinite or NaN ratio instead of throwing.
        this.aspectRatio = ((double) width) / height;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Resolution)) {
            return false;
        }
        Resolution resolution = (Resolution) other;
        if (this.width != resolution.width) {
            return false;
        }
        if (this.height != resolution.height) {
            return false;
        }
        return true;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public int hashCode() {
        // Width is weighted by 31 so swapped sizes hash apart; for example, 1920x1080 hashes to
        // 1080 + 1920 * 31 = 60600.
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Resolution(width=");
        builder.append(this.width);
        builder.append(", height=");
        return k90.k(builder, this.height, ')');
    }
}
