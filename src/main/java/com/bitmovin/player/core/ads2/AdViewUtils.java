/*
 * Adds a view to a ViewGroup at child index 0 through a public wrapper around a private helper.
 */
package com.bitmovin.player.core.ads2;

import android.view.View;
import android.view.ViewGroup;

public abstract class AdViewUtils {
    // Inserts the view below all existing children.
    private static final void addViewInternal(ViewGroup viewGroup, View view) {
        viewGroup.addView(view, 0);
    }

    /**
     * ViewGroup.addView throws IllegalStateException if the view already has a parent, so a view
     * must be detached before it is added again.
     */
    public static final void addViewTo(ViewGroup viewGroup, View view) {
        addViewInternal(viewGroup, view);
    }
}
