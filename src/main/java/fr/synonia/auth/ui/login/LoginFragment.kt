/*
 * Drives the two-step login through LoginViewModel: the Continue click checks the e-mail, and
 * Connect sends both fields. Each screenStatus switches which step's views are visible or
 * navigates to sign-up, merge, account completion or forgotten password. Finishing the host
 * activity, whether closing or after success, ends the flow; DalnoNoActivity then reports it to
 * DalnoNo.
 */
package fr.synonia.auth.ui.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import databinding.LoginFragmentBinding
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
 * First screen of the login graph: the e-mail step, then the password step when the e-mail has an
 * account on this site. A free e-mail leads to sign-up, one known on another site to the merge.
 * Field errors show on the EditTexts; [binding] holds the fields DispatchClickListener reads.
 */
class LoginFragment : Fragment(R.layout.dalnono_fragment_login), AuthKoinComponent {

    val model: LoginViewModel by viewModel()

    /**
     * Bound in onViewCreated and not cleared when the view is destroyed.
     */
    var binding: LoginFragmentBinding? = null

    private fun <T : View> View.child(id: Int): T = findViewById<T>(id)!!

    /**
     * Read live from the view on each access; requireView throws if there is no view.
     */
    private val username: String
        get() = requireView().child<EditText>(R.id.editLoginUsername).text.toString()

    private val password: String
        get() = requireView().child<EditText>(R.id.editLoginPassword).text.toString()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LoginFragmentBinding.bind(view)
        view.child<View>(R.id.btnLoginContinue).setOnClickListener {
            DalnoNo.tagger?.tagClickLoginContinue()
            // Errors from a previous attempt are cleared before each request.
            clearErrors(view)
            hideKeyboardFrom(view)
            model.checkEmailAvailability(username)
        }
        view.child<View>(R.id.btnLoginConnect).setOnClickListener {
            clearErrors(view)
            hideKeyboardFrom(view)
            model.login(username, password)
        }
        view.child<View>(R.id.imgLoginBack).setOnClickListener {
            hideKeyboardFrom(view)
            // Returns to the e-mail step without leaving the screen; only the view model changes
            // the step.
            model.backToCheckEmail()
        }
        view.child<View>(R.id.imgLoginClose).setOnClickListener {
            hideKeyboardFrom(view)
            // Closing finishes the host activity, whose onDestroy reports a failed login when it
            // was opened for the login screen.
            activity?.finish()
        }
        view.child<View>(R.id.txtLoginForgottenPassword).setOnClickListener {
            // Passes the current e-mail text so the forgotten-password screen opens prefilled.
            findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToForgottenPasswordFragment(username))
        }
        model.screenStatus.observe(viewLifecycleOwner) { onScreenStatusChanged(view, it) }
    }

    private fun clearErrors(view: View) {
        view.child<EditText>(R.id.editLoginUsername).error = null
        view.child<EditText>(R.id.editLoginPassword).error = null
    }

    private fun showStep(view: View, passwordStep: Boolean) {
        val onPassword = if (passwordStep) View.VISIBLE else View.GONE
        val onEmail = if (passwordStep) View.GONE else View.VISIBLE
        // Disabling the e-mail field on the password step keeps the address that was checked from
        // being edited before connecting.
        view.child<View>(R.id.tilLoginUsername).isEnabled = !passwordStep
        view.child<View>(R.id.btnLoginContinue).visibility = onEmail
        view.child<View>(R.id.imgLoginClose).visibility = onEmail
        view.child<View>(R.id.tilLoginPassword).visibility = onPassword
        view.child<View>(R.id.txtLoginForgottenPassword).visibility = onPassword
        view.child<View>(R.id.btnLoginConnect).visibility = onPassword
        view.child<View>(R.id.imgLoginBack).visibility = onPassword
    }

    private fun onScreenStatusChanged(view: View, status: LoginStatus) {
        // The spinner shows only for the busy status and hides for every other one.
        view.child<View>(R.id.pgbLogin).visibility =
            if (status is LoginBusyStatus) View.VISIBLE else View.GONE
        when (status) {
            is LoginDisplayEmailCheckStatus -> showStep(view, false)
            is LoginDisplayLoginStatus -> showStep(view, true)
            is LoginSignInStatus -> {
                DalnoNo.tagger?.tagClickLoginCreate()
                // The typed e-mail is carried to account creation.
                findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToSignUpCreateAccountFragment(username))
            }
            is LoginMergeStatus ->
                findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToSignUpMergeAccountFragment(username))
            is LoginSuccessStatus -> {
                if (status.needCompletion) {
                    // An account that still needs data goes to the fill-account step with the
                    // returned user, instead of closing.
                    findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToSignUpFillAccountFragment(status.user))
                } else {
                    // Without an attached activity, neither the success nor the finish happens.
                    activity?.let {
                        DalnoNo.setSuccessLogin()
                        it.finish()
                    }
                }
            }
            is LoginErrorStatus -> when (val error = status.error) {
                is DalnoNoApiError -> DalnoNoErrorUtils.showError(requireContext(), error.displayMessage)
                is DalnoNoFieldErrors -> error.fieldErrors.forEach {
                    // Only Email and Password1 errors have a field here; the others are dropped.
                    when (it.field) {
                        DalnoNoField.Email -> view.child<EditText>(R.id.editLoginUsername).error = it.displayMessage
                        DalnoNoField.Password1 -> view.child<EditText>(R.id.editLoginPassword).error = it.displayMessage
                        else -> {
                        }
                    }
                }
                else -> DalnoNoErrorUtils.showError(requireContext(), getString(R.string.dalnono_message_error_login))
            }
            is LoginBusyStatus -> {
            }
        }
    }
}
