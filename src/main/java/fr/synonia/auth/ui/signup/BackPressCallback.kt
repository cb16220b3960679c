package fr.synonia.auth.ui.signup

import androidx.activity.OnBackPressedCallback

/**
 * Back press on the fill-account step: the account is created by then, so going back to the
 * creation step (which would create it again) is blocked while the callback is enabled.
 */
class BackPressCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
    }
}
