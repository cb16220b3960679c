/*
 * Watches the two new-password fields of ModifyPasswordFragment, read through its binding after
 * every edit.
 */
package fr.synonia.auth.ui.modifypwd

import android.text.Editable
import android.text.TextWatcher

/**
 * Enables the submit button only while both new-password fields hold text.
 */
class PasswordTextWatcher(private val fragment: ModifyPasswordFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Both fields are read each time, whichever one changed; with no binding nothing happens.
        val binding = fragment.binding
        binding?.btnModifyPassword?.isEnabled = !binding?.editModifyPasswordNewPassword1?.text.isNullOrEmpty() &&
            !binding?.editModifyPasswordNewPassword2?.text.isNullOrEmpty()
    }
}
