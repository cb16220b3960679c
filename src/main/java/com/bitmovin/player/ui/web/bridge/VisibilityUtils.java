/*
 * Shows and hides views either at once or by posting the change to the view's queue, skipping the
 * post when the view already has the target state.
 */
package com.bitmovin.player.ui.web.bridge;

import android.view.View;

import androidx.core.view.W_2;

public abstract class VisibilityUtils {
    private static final void postHide(View view) {
        // 4 is View.INVISIBLE, so only an already invisible view skips the post, while a GONE view
        // is still posted.
        if (view.getVisibility() == 4) {
            return;
        }
        // Defer the change to the view's message queue.
        view.post(new W_2(view, 1));
    }

    public static void hideImmediately(View receiver) {
        receiver.setVisibility(4);
    }

    private static final void postShow(View view) {
        // 0 is View.VISIBLE, so visible views are left untouched.
        if (view.getVisibility() == 0) {
            return;
        }
        // Defer the change to the view's message queue.
        view.post(new W_2(view, 2));
    }

    public static void showImmediately(View receiver) {
        receiver.setVisibility(0);
    }

    public static final void hide(View receiver) {
        postHide(receiver);
    }

    public static final void show(View receiver) {
        postShow(receiver);
    }
}
