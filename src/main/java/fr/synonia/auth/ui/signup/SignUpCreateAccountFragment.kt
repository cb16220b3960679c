/*
 * Runs the account creation screen. It sends the typed email and password to the view model, then
 * reacts to the statuses the view model publishes. A busy status disables Continue. An error
 * re-enables it and shows a message box or messages under the fields. Success re-enables it and
 * either opens the account completion screen or records a successful login and closes the
 * activity. Click and status handlers sit in the companion object and take the fragment as a
 * parameter, and every view lookup goes through requireView, so they must only run while the view
 * exists.
 */
package fr.synonia.auth.ui.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoApiError
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.extention.hideKeyboardFrom
import fr.synonia.auth.utils.DalnoNoErrorUtils

import org.koin.androidx.viewmodel.ext.android.viewModel

class SignUpCreateAccountFragment : Fragment(), AuthKoinComponent {

    companion object {

        private fun onBackClicked(
            fragment: SignUpCreateAccountFragment,
            rootView: View,
            v: View
        ) {
            fragment.findNavController().popBackStack()
            fragment.hideKeyboardFrom(rootView)
        }

        private fun onContinueClicked(fragment: SignUpCreateAccountFragment, view: View) {
            // Old field messages are cleared before each attempt, so only errors from the new
            // response are shown.
            fragment.clearFieldErrors()
            fragment.viewModel.createUser(
                fragment.requireView().findViewById<TextInputEditText>(R.id.editSignUpCreationUsername).text.toString(),
                fragment.requireView().findViewById<TextInputEditText>(R.id.editSignUpCreationPassword).text.toString()
            )
            // Tracking is skipped when no tagger is set.
            DalnoNo.tagger?.tagClickSignUpContinue()
        }

        private fun onTermsClicked(fragment: SignUpCreateAccountFragment, rootView: View, view: View) {
            DalnoNo.tagger?.tagClickSignUpCGU()
            val title = fragment.getString(R.string.ref_dalnono_cgu_webview_title)
            val url = fragment.getString(R.string.ref_dalnono_cgu_webview_url)
            fragment.findNavController()
                .navigate(
                    SignUpCreateAccountFragmentDirections.actionSignUpCreateAccountFragmentToTermsFragment(url, title)
                )
            fragment.hideKeyboardFrom(rootView)
        }

        private fun onScreenStatusChanged(fragment: SignUpCreateAccountFragment, rootView: View, status: SignUpCreateAccountStatus) {
            when (status) {
                is SignUpCreateAccountSuccessStatus -> {
                    fragment.enableContinueButton()
                    // With needCompletion, the created user is handed to the fill-account screen.
                    // Otherwise the login is reported as successful and the hosting activity is
                    // closed.
                    if (status.needCompletion) {
                        fragment.findNavController()
                            .navigate(
                                SignUpCreateAccountFragmentDirections.actionSignUpCreateAccountFragmentToSignUpFillAccountFragment(
                                    status.user
                                )
                            )
                        fragment.hideKeyboardFrom(rootView)
                    } else {
                        // If the fragment is no longer attached to an activity, no success is
                        // recorded and nothing is finished.
                        fragment.activity?.let {
                            DalnoNo.setSuccessLogin()
                            it.finish()
                        }
                    }
                }
                is SignUpCreateAccountErrorStatus -> {
                    // Both success and error re-enable Continue, which undoes the busy state.
                    fragment.enableContinueButton()
                    fragment.showErrorStatus(status)
                }
                is SignUpCreateAccountBusyStatus -> {
                    fragment.disableContinueButton()
                }
            }
        }
    }

    /**
     * Koin resolves this lazily on first access, scoped to this fragment.
     */
    private val viewModel: SignUpCreateAccountViewModel by viewModel()

    private fun disableContinueButton() {
        requireView().findViewById<Button>(R.id.btnSignUpCreationContinue).isEnabled = false
    }

    private fun enableContinueButton() {
        requireView().findViewById<Button>(R.id.btnSignUpCreationContinue).isEnabled = true
    }

    private fun showApiError(e: DalnoNoApiError) {
        DalnoNoErrorUtils.showError(requireContext(), e.displayMessage)
    }

    /**
     * The display depends on the exception type. An API error shows its own message, field errors
     * go under the matching inputs, and anything else shows the generic creation-failed text.
     */
    private fun showErrorStatus(status: SignUpCreateAccountErrorStatus) {

        //Display API errors
        if (status.error is DalnoNoApiError) {
            showApiError(status.error)
        } else if (status.error is DalnoNoFieldErrors) {
            for (error in status.error.fieldErrors) {
                // Only the Email and Password1 fields map to inputs. Messages for other fields are
                // not shown.
                when (error.field) {
                    DalnoNoField.Email -> {
                        requireView().findViewById<TextInputLayout>(R.id.tilSignUpCreationUsername).error = error.displayMessage
                    }
                    DalnoNoField.Password1 -> {
                        requireView().findViewById<TextInputLayout>(R.id.tilSignUpCreationPassword).error = error.displayMessage
                    }
                    else -> {
                    }
                }
            }
        } else {
            showGenericError(status.error)
        }
    }

    private fun showGenericError(e: Exception) {
        DalnoNoErrorUtils.showError(requireContext(), getString(R.string.dalnono_message_error_create))
    }

    private fun clearFieldErrors() {
        requireView().findViewById<TextInputLayout>(R.id.tilSignUpCreationPassword).error = null
        requireView().findViewById<TextInputLayout>(R.id.tilSignUpCreationUsername).error = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dalnono_fragment_signup_create_account, container, false)
    }

    override fun onResume() {
        super.onResume()
        DalnoNo.tagger?.tagVisitSignUpCreation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The email argument prefills the username field. A null email also enables that field,
        // while a present email leaves its enabled state as the layout defines it.
        arguments?.let {
            val args = SignUpCreateAccountFragmentArgs.fromBundle(it)
            requireView().findViewById<TextInputEditText>(R.id.editSignUpCreationUsername).setText(args.email)
            if (args.email == null) {
                requireView().findViewById<TextInputEditText>(R.id.editSignUpCreationUsername).isEnabled = true
            }
        }

        requireView().findViewById<ImageView>(R.id.imgSignUpCreationBack).setOnClickListener { onBackClicked(this, view, it) }
        requireView().findViewById<Button>(R.id.btnSignUpCreationContinue).setOnClickListener { onContinueClicked(this, it) }
        requireView().findViewById<TextView>(R.id.txtSignUpCreationTerms).setOnClickListener { onTermsClicked(this, view, it) }
        // The observer is tied to the view lifecycle, so status updates stop once the view is
        // destroyed and requireView inside the handler finds a view.
        viewModel.screenStatus.observe(viewLifecycleOwner) { onScreenStatusChanged(this, view, it) }
    }
}
