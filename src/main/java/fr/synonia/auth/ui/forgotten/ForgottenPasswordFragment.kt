/*
 * Sends a reset request for the typed address through ForgottenPasswordViewModel and renders its
 * screenStatus. A busy status shows progress and blocks the send button, success shows a dialog
 * whose OK returns to the previous screen, and errors appear as a dialog or on the e-mail field.
 */
package fr.synonia.auth.ui.forgotten

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import databinding.ForgottenPasswordBinding
import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoApiError
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.extention.hideKeyboardFrom
import fr.synonia.auth.utils.DalnoNoErrorUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sends the reset e-mail for the address given (prefilled from the login screen), then goes back.
 */
class ForgottenPasswordFragment : Fragment(R.layout.dalnono_fragment_forgotten_password), AuthKoinComponent {

    val model: ForgottenPasswordViewModel by viewModel()

    /**
     * Bound to the view in onViewCreated and never cleared here.
     */
    var binding: ForgottenPasswordBinding? = null

    /**
     * Navigation arguments carrying the e-mail passed from the login screen.
     */
    private val args: ForgottenPasswordFragmentArgs by navArgs()

    /**
     * Throws a NullPointerException when the id is not in the view, instead of returning null.
     */
    private fun <T : View> View.child(id: Int): T = findViewById<T>(id)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ForgottenPasswordBinding.bind(view)
        val email = view.child<EditText>(R.id.editForgottenPassword)
        // Only on first creation, so a restored state keeps what the user typed.
        if (savedInstanceState == null) email.setText(args.email)
        view.child<View>(R.id.btnForgottenPasswordSend).setOnClickListener {
            DalnoNo.tagger?.tagClickForgetPasswordSend()
            // Clears the previous error before the new request so that a stale message is not left
            // on the field.
            email.error = null
            hideKeyboardFrom(view)
            model.resetPassword(email.text.toString())
        }
        model.screenStatus.observe(viewLifecycleOwner) { onScreenStatusChanged(view, it) }
    }

    private fun onScreenStatusChanged(view: View, status: ForgottenPasswordStatus) {
        // Progress and button state are reset on every status, so leaving busy always hides the
        // spinner and re-enables sending.
        view.child<View>(R.id.pgbForgottenPassword).visibility =
            if (status is ForgottenPasswordBusyStatus) View.VISIBLE else View.GONE
        view.child<View>(R.id.btnForgottenPasswordSend).isEnabled = status !is ForgottenPasswordBusyStatus
        when (status) {
            is ForgottenPasswordSuccessStatus -> AlertDialog.Builder(requireContext())
                .setTitle(R.string.dalnono_message_information_title)
                .setMessage(R.string.dalnono_message_reset_succeeded)
                .setPositiveButton(android.R.string.ok) { _, _ -> findNavController().popBackStack() }
                .show()
            is ForgottenPasswordErrorStatus -> when (val error = status.error) {
                is DalnoNoApiError -> DalnoNoErrorUtils.showError(requireContext(), error.displayMessage)
                is DalnoNoFieldErrors -> error.fieldErrors.filter { it.field == DalnoNoField.Email }.forEach {
                    view.child<EditText>(R.id.editForgottenPassword).error = it.displayMessage
                }
                else -> DalnoNoErrorUtils.showError(requireContext(), getString(R.string.dalnono_message_error_forgotten_password))
            }
            is ForgottenPasswordBusyStatus -> {
            }
        }
    }
}
