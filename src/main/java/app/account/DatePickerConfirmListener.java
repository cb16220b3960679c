/*
 * Forwards the date picker's confirmed selection to a callback. variant decides how the callback
 * is cast: 0 treats it as a SwitchInvoker and any other value as a MultiCaseFunction, so the
 * callback passed in must match the variant or the cast throws ClassCastException.
 */
package app.account;

import app.search.ui.MultiCaseFunction;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import handlers.SwitchInvoker;

import kotlin.jvm.functions.Function1;

public final class DatePickerConfirmListener implements MaterialPickerOnPositiveButtonClickListener {

    public final int variant;

    public final Function1 callback;

    public DatePickerConfirmListener(Function1 function1, int i) {
        this.variant = i;
        this.callback = function1;
    }

    @Override
    public final void onPositiveButtonClick(Object obj) {
        int i = this.variant;
        Function1 function1 = this.callback;
        switch (i) {
            case 0:
                ((SwitchInvoker) function1).invoke(obj);
                return;
            default:
                ((MultiCaseFunction) function1).invoke(obj);
                return;
        }
    }
}
