/*
 * Asks for a username and a password typed twice, either to create an account or to link an
 * existing one, as chosen by isLinkMode in the SignUpUiState received as navigation arguments.
 * onViewCreated prefills the username, adapts the texts and wires the continue button to
 * onContinue. onContinue checks the passwords locally, then calls sendOnLink or sendOnCreate on
 * LinkAccountViewModel. The model's uiState then drives the view: loading locks the form, field
 * errors appear under their fields, an error unlocks the form and shows a toast, and success
 * either pops back or moves to the success screen.
 */
package fr.synonia.auth.ui.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import databinding.SignUpCreationBinding
import di.AuthKoinComponent
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R
import signup.LinkAccountViewModel
import signup.SignUpUiState

internal class SignUpCreateLinkAccountFragment : Fragment(), AuthKoinComponent {

    private var binding: SignUpCreationBinding? = null
    private val model by viewModel<LinkAccountViewModel>(ownerProducer = { this })
    /**
     * navArgs parses the fragment arguments into a SignUpUiState the first time value is read and
     * returns that same instance afterwards.
     */
    private val viewModelLazy: Lazy<SignUpUiState> = navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SignUpCreationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared when the view is destroyed; the uiState observer is bound to viewLifecycleOwner,
        // so the callbacks that use binding!! are no longer delivered after this point.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // state and args both read the same cached SignUpUiState, so they refer to one instance.
        val state: SignUpUiState = viewModelLazy.value
        val args: SignUpUiState = viewModelLazy.value

        // Fill internal state with incoming state from navigation
        val username = args.username
        // If no username arrives, the next line enables the field so it can be typed; otherwise
        // its enabled state stays as the layout defines it.
        binding?.editSignUpCreationUsername?.setText(username)

        // Enable edit text if no value is received
        if (username == null) binding?.editSignUpCreationUsername?.setEnabled(true)

        // Adapt text to creation or link mode
        if (!state.isLinkMode) {
            // Create mode hides the forgotten-password link and link mode shows it.
            binding?.imgSignUpCreationText?.setText(R.string.dalnono_signup_create_text)
            // Hide forgotten password when creating an account
            binding?.txtSignUpForgottenPassword?.visibility = View.GONE
        } else {
            binding?.imgSignUpCreationText?.setText(R.string.dalnono_signup_link_text)
            // Show forgotten password when linking an account
            binding?.txtSignUpForgottenPassword?.visibility = View.VISIBLE
        }

        // Set listeners
        binding?.imgSignUpCreationBack?.setOnClickListener { view.findNavController().popBackStack() }
        // The mode is captured once here, so every continue press on this view uses the mode it
        // was opened with.
        binding?.btnSignUpCreationContinue?.setOnClickListener { onContinue(state.isLinkMode) }
        binding?.txtSignUpCreationTerms?.setOnClickListener {
            view.findNavController().navigate(
                R.id.action_signUpFragment_to_signUpTermsFragment
            )
        }

        // Observe
        model.uiState.observe(viewLifecycleOwner) {
            // The loading branch hides the back and continue buttons and disables the inputs so
            // the request cannot be resent or left mid-way; the error branch undoes each of these
            // changes before showing the message.
            it.handle(
                onLoading = {
                    binding!!.pgbSignUpCreationLoading?.visibility = View.VISIBLE

                    binding!!.imgSignUpCreationBack?.visibility = View.GONE
                    binding!!.btnSignUpCreationContinue?.visibility = View.GONE

                    binding!!.editSignUpCreationUsername?.setEnabled(false)
                    binding!!.editSignUpCreationPassword1?.setEnabled(false)
                    binding!!.editSignUpCreationPassword2?.setEnabled(false)
                },
                onEmailEditTextChanged = {
                    binding!!.txtSignUpCreationEmailError?.visibility = View.VISIBLE
                    binding!!.txtSignUpCreationEmailError?.setText(it)
                },
                onNumberEditTextChanged = {
                    binding!!.txtSignUpCreationPhoneError?.visibility = View.VISIBLE
                    binding!!.txtSignUpCreationPhoneError?.setText(it)
                },
                onPassword1EditTextChanged = {
                    binding!!.txtSignUpCreationPassword1Error?.visibility = View.VISIBLE
                    binding!!.txtSignUpCreationPassword1Error?.setText(it.first())
                },
                onPassword2EditTextChanged = {
                    binding!!.txtSignUpCreationPassword2Error?.visibility = View.VISIBLE
                    binding!!.txtSignUpCreationPassword2Error?.setText(it.first())
                },
                onError = {
                    binding!!.pgbSignUpCreationLoading?.visibility = View.GONE

                    binding!!.imgSignUpCreationBack?.visibility = View.VISIBLE
                    binding!!.btnSignUpCreationContinue?.visibility = View.VISIBLE

                    binding!!.editSignUpCreationUsername?.setEnabled(true)
                    binding!!.editSignUpCreationPassword1?.setEnabled(true)
                    binding!!.editSignUpCreationPassword2?.setEnabled(true)

                    Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                },
                onCreated = { view.findNavController().popBackStack() },
                onDone = {
                    val directions =
                        SignUpCreateLinkAccountFragmentDirections.actionNextSuccessFragment()
                    view.findNavController().navigate(directions)
                }
            )
        }
    }

    /**
     * Reads the three fields, hides the email and password error labels from any earlier attempt,
     * then stops at the first empty password field. The email is passed on as read, with no local
     * check.
     */
    private fun onContinue(linking: Boolean) {
        val email: String? = binding?.editSignUpCreationUsername?.getText()?.toString()
        val userPassword: String? = binding?.editSignUpCreationPassword1?.getText()?.toString()
        val userConfirmation: String? = binding?.editSignUpCreationPassword2?.getText()?.toString()

        // Ensure data is filled correctly
        binding?.txtSignUpCreationEmailError?.visibility = View.GONE
        binding?.txtSignUpCreationPassword1Error?.visibility = View.GONE
        binding?.txtSignUpCreationPassword2Error?.visibility = View.GONE
        // Example: a password of "abc" with an empty confirmation passes this check, shows the
        // second password label at 222 and returns without calling the model.
        if (userPassword.isNullOrEmpty()) {
            binding?.txtSignUpCreationPassword1Error?.visibility = View.VISIBLE
            return
        }
        if (userConfirmation.isNullOrEmpty()) {
            binding?.txtSignUpCreationPassword2Error?.visibility = View.VISIBLE
            return
        }

        // Both model calls receive the same four values; only the linking flag decides which one
        // runs.
        if (linking) model.sendOnLink(requireContext(), email, userPassword, userConfirmation)
        else model.sendOnCreate(requireContext(), email, userPassword, userConfirmation)
    }
}
