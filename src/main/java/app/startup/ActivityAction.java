/*
 * Zero-argument action over an optional activity. Kinds 1 and 2 finish the activity. Kind 0 and
 * every other kind wrap the activity's launch intent in a Koin parameter holder and return it.
 */
package app.startup;

import android.app.Activity;
import android.content.Intent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.koin.core.parameter.ParametersHolderKt;

public final class ActivityAction implements Function0 {
    public final int kind;
    public final Activity activity;

    public ActivityAction(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Activity activity = this.activity;
                // A null activity still yields a holder, built from a null intent.
                Intent intent = activity != null ? activity.getIntent() : null;
                return ParametersHolderKt.parametersOf(intent);
            }

            case 1: {
                Activity activity = this.activity;
                if (activity != null) {
                    // Finishing is skipped silently when no activity was supplied; Unit is
                    // returned either way.
                    activity.finish();
                }
                return Unit.INSTANCE;
            }

            case 2: {
                Activity activity = this.activity;
                if (activity != null) {
                    activity.finish();
                }
                return Unit.INSTANCE;
            }

            default: {
                Activity activity = this.activity;
                Intent intent = activity != null ? activity.getIntent() : null;
                return ParametersHolderKt.parametersOf(intent);
            }

        }
    }
}
