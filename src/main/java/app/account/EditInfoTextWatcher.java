/*
 * Revalidates the edit-info form on every text change: it collects the fragment's current field
 * values, hands them to the view model's validateInfo, then clears the error display on the
 * fragment. The before and after callbacks do nothing.
 */
package app.account;

import kotlin.Lazy;

import android.text.Editable;
import android.text.TextWatcher;

import fr.synonia.auth.ui.editinfo.EditInfoFragment;

public final class EditInfoTextWatcher implements TextWatcher {

    public final EditInfoFragment fragment;

    public EditInfoTextWatcher(EditInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EditInfoFragment editInfoFragment = this.fragment;
        ((AccountInfoViewModel) ((Lazy) editInfoFragment.viewModelLazy).getValue()).validateInfo(editInfoFragment.collectInfo());
        EditInfoFragment._access$removeErrorField(editInfoFragment);
    }
}
