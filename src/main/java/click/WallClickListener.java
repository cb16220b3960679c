/*
 * Runs the stored callback on each click and does nothing when the callback is null. classId picks
 * one of two branches, 0 or any other value, and both invoke the same callback. The clicked view
 * is not used.
 */
package click;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class WallClickListener implements View.OnClickListener {
    public final int classId;
    /**
     * May be null, and is checked on every click.
     */
    public final Function0 $onClick;

    public WallClickListener(int classId, Function0 onClick) {
        this.classId = classId;
        this.$onClick = onClick;
    }

    @Override
    public final void onClick(View v) {
        Function0 function0 = this.$onClick;
        switch (classId) {
            case 0:
                {
                    CallbackButton.Companion companion = CallbackButton.Companion;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    return;
                }
            default:
                {
                    CallbackBanner.Companion companion = CallbackBanner.Companion;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    return;
                }
        }
    }
}
