/*
 * Converts an Android Point into a Resolution, taking x as the width and y as the height.
 */
package com.bitmovin.player.core.util;

import android.graphics.Point;

public abstract class PointMapper {
    private static final Resolution pointToResolution(Point point) {
        return new Resolution(point.x, point.y);
    }

    public static final Resolution toResolution(Point point) {
        return pointToResolution(point);
    }
}
