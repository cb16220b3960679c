/*
 * Reacts when the birthday field (variant 0) or the civility field (any other variant) gains
 * focus, by opening that field's picker on the fragment; losing focus does nothing. The current
 * error is read through a null-checked chain of binding, input layout and getError(), so a missing
 * view counts the same as having no error.
 */
package app.account;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import databinding.EditInfoBinding;

import fr.synonia.auth.ui.editinfo.EditInfoFragment;

// Opens the matching picker when a field gains focus and shows no error.
public final class EditInfoFocusListener implements View.OnFocusChangeListener {

    public final int variant;

    public final EditInfoFragment fragment;

    public EditInfoFocusListener(EditInfoFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        String birthdayError;
        TextInputLayout birthdayLayout;
        CharSequence birthdayErrorText;
        String civilityError;
        TextInputLayout civilityLayout;
        CharSequence civilityErrorText;
        // Starts false and is set at most once per call, by whichever branch runs.
        boolean noError = false;
        switch (this.variant) {
            case 0:
                if (hasFocus) {
                    EditInfoFragment editInfoFragment = this.fragment;
                    EditInfoBinding editInfoBinding = editInfoFragment.binding;
                    // A null binding, layout or error text leaves birthdayError null, which the
                    // next check treats as no error.
                    if (editInfoBinding == null || (birthdayLayout = editInfoBinding.tilEditInfoBirthday) == null || (birthdayErrorText = birthdayLayout.getError()) == null) {
                        birthdayError = null;
                    } else {
                        birthdayError = birthdayErrorText.toString();
                    }
                    // An empty error string also counts as no error: an error cleared to "" still
                    // lets the picker open, while a text such as "Required" keeps it shut.
                    if (birthdayError == null || birthdayError.length() == 0) {
                        noError = true;
                    }
                    if (noError) {
                        editInfoFragment.showBirthdayPicker();
                        return;
                    }
                    return;
                }
                return;
            default:
                if (hasFocus) {
                    EditInfoFragment civilityFragment = this.fragment;
                    EditInfoBinding civilityBinding = civilityFragment.binding;
                    if (civilityBinding == null || (civilityLayout = civilityBinding.tilEditInfoCivility) == null || (civilityErrorText = civilityLayout.getError()) == null) {
                        civilityError = null;
                    } else {
                        civilityError = civilityErrorText.toString();
                    }
                    // Same rule as the birthday branch: a null or empty civility error opens the
                    // civility picker, any other text blocks it.
                    if (civilityError == null || civilityError.length() == 0) {
                        noError = true;
                    }
                    if (noError) {
                        civilityFragment.showCivilityPicker();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
