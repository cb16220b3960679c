package fr.synonia.auth.ui.modifyemail

import android.text.Editable
import android.text.TextWatcher

/**
 * Enables the submit button only while the new e-mail field holds text.
 */
class ModifyEmailTextWatcher(private val fragment: ModifyEmailFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.binding?.btnModifyEmail?.isEnabled = !s.isNullOrEmpty()
    }
}
