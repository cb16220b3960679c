/*
 * Maps an integer type code to a click action on an untyped target. The codes cover clearing field
 * errors and forwarding typed text to a fragment's model, popping the terms screen, signalling a
 * channel, or navigating with NavDirections. Each branch casts target to the type it expects, so a
 * mismatched code and target throw ClassCastException when the view is clicked.
 */
package app.forgotten

import android.view.View
import androidx.navigation.fragment.findNavController
import fr.synonia.auth.ui.forgotten.ForgottenPasswordFragment
import fr.synonia.auth.ui.login.LoginFragment
import fr.synonia.auth.ui.modifyemail.ModifyEmailFragment
import fr.synonia.auth.ui.modifypwd.ModifyPasswordFragment
import fr.synonia.auth.ui.terms.TermsFragment
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import kotlinx.coroutines.channels.SendChannel

/**
 * Click listener that runs one of several handlers, chosen by [type].
 *
 * @property target is the Target to Dispatch OnClick
 */
class DispatchClickListener(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fragment = target as ForgottenPasswordFragment
                // Clears any earlier error on the field before the new request is made.
                fragment.binding?.tilForgottenPassword?.error = ""
                // If binding is null, the safe-call chain yields null and toString() turns it into
                // the literal string "null", which the model then receives.
                fragment.model.resetPassword(fragment.binding?.editForgottenPassword?.text.toString())
            }
            1 -> {
                val fragment = target as LoginFragment
                fragment.binding?.tilLoginUsername?.error = ""
                fragment.binding?.tilLoginPassword?.error = ""
                // Only the username text is sent. The password field's error is cleared, but its
                // text is not read here.
                fragment.model.checkEmailAvailability(fragment.binding?.editLoginUsername?.text.toString())
            }
            2 -> {
                val fragment = target as ModifyEmailFragment
                fragment.binding?.tilModifyEmailNewEmail?.error = null
                fragment.model.modifyEmail(fragment.binding?.editModifyEmailNewEmail?.text.toString())
            }
            3 -> {
                val fragment = target as ModifyPasswordFragment
                fragment.binding?.tilModifyPasswordNewPassword1?.error = null
                fragment.binding?.tilModifyPasswordNewPassword2?.error = null

                // Both new-password entries are passed to the model in field order, first then
                // second.
                fragment.model.modifyPassword(
                    fragment.binding?.editModifyPasswordNewPassword1?.text.toString(),
                    fragment.binding?.editModifyPasswordNewPassword2?.text.toString()
                )
            }
            10 -> {
                (target as TermsFragment).findNavController().popBackStack()
            }
            12 -> {
                // Generic erasure makes this cast unchecked, so any SendChannel passes. trySend
                // never suspends and its result is ignored, so a full or closed channel silently
                // drops the click.
                val sender = target as SendChannel<Unit>
                sender.trySend(Unit)
            }
            else -> {
                // For any other type, target must be a NavDirections. The navigation controller is found
                // from the clicked view, so v must sit inside a navigation host.
                val directions = target as NavDirections
                Navigation.findNavController(v).navigate(directions)
            }
        }
    }
}
