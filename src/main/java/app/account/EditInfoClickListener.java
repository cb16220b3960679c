/*
 * Routes a click to one of the edit-info fragment's pickers: variant 0 opens the birthday picker
 * and any other value opens the civility picker, so one class serves both fields.
 */
package app.account;

import android.view.View;

import fr.synonia.auth.ui.editinfo.EditInfoFragment;

public final class EditInfoClickListener implements View.OnClickListener {

    public final int variant;

    public final EditInfoFragment fragment;

    public EditInfoClickListener(EditInfoFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.fragment.showBirthdayPicker();
                return;
            default:
                this.fragment.showCivilityPicker();
                return;
        }
    }
}
