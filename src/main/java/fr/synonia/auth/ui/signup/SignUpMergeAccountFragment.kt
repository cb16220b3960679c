/*
 * Runs the account-merge sign-in screen, where the user enters an email and password and sees a
 * list of brands. In onViewCreated it sets up the brand list, prefills the email from the
 * arguments, attaches the click handlers, starts observing model.screenStatus and then asks the
 * model to load. All later UI changes flow through onScreenStatusChanged. A busy status disables
 * the merge button, an error re-enables it and shows messages, a brands status refills the list,
 * and a success navigates on with the returned user. Clicks and visits are also reported to the
 * optional tagger.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoApiError
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.extention.hideKeyboardFrom
import fr.synonia.auth.network.model.APIListBrand
import fr.synonia.auth.utils.DalnoNoErrorUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignUpMergeAccountFragment : Fragment(), AuthKoinComponent {
  /**
   * Resolved lazily through Koin, so it is first touched in onViewCreated and outlives
   * configuration changes.
   */
  val model : SignUpMergeAccountViewModel by viewModel()

  /**
   * Belongs to the fragment rather than the view, so it starts empty and keeps the last brands if
   * the view is recreated.
   */
  private val adapter = SignUpMergeAccountAdapter(APIListBrand(emptyList()))

  private fun showApiError(error: DalnoNoApiError) {
    DalnoNoErrorUtils.showError(requireContext(), error.displayMessage)
  }

  private fun handleErrorStatus(errorStatus: SignUpMergeAccountErrorStatus) {
    // API errors show their own message, field errors go onto the inputs, and any other exception
    // gets the generic creation-failure text.
    when (val error = errorStatus.error) {
      is DalnoNoApiError -> showApiError(error)
      is DalnoNoFieldErrors -> showFieldErrors(error)
      else -> showGenericError(errorStatus.error)
    }
  }

  /**
   * Always shows the same string resource, whatever the exception.
   */
  private fun showGenericError(error: Exception) {
    DalnoNoErrorUtils.showError(requireContext(), getString(R.string.dalnono_message_error_create))
  }

  /**
   * Both password errors target the single password layout, so when both are present the later one
   * in the list is what stays shown; fields not listed are ignored.
   */
  private fun showFieldErrors(errors: DalnoNoFieldErrors) {
    errors.fieldErrors.forEach {
      when (it.field) {
        DalnoNoField.Email -> requireView().findViewById<TextInputLayout>(R.id.tilSignUpMergeEmail).error = it.displayMessage
        DalnoNoField.Password1 -> requireView().findViewById<TextInputLayout>(R.id.tilSignUpMergePassword).error = it.displayMessage
        DalnoNoField.Password2 -> requireView().findViewById<TextInputLayout>(R.id.tilSignUpMergePassword).error = it.displayMessage
        else -> {
        }
      }
    }
  }

  /**
   * This is the only place the merge button's enabled state changes, apart from its initial layout
   * value.
   */
  private fun onScreenStatusChanged(rootView: View, status: SignUpMergeAccountStatus) {
    when (status) {
      is SignUpMergeAccountSuccessStatus -> {
        // The user from the success status becomes the fill-account screen's argument.
        val action = SignUpMergeAccountFragmentDirections.actionSignUpMergeAccountFragmentToSignUpFillAccountFragment(status.user)
        findNavController().navigate(action)
        hideKeyboardFrom(rootView)
      }
      is SignUpMergeAccountErrorStatus -> {
        // Undoes the busy state's disabling so the user can retry.
        requireView().findViewById<Button>(R.id.btnSignUpMerge).isEnabled = true
        handleErrorStatus(status)
      }
      is SignUpMergeAccountBusyStatus -> {
        requireView().findViewById<Button>(R.id.btnSignUpMerge).isEnabled = false
      }
      is SignUpMergeAccountBrandsLoadedStatus -> {
        adapter.updateData(status.brands)
      }
    }
  }

  /**
   * Hides the keyboard before leaving so it does not stay open over the previous screen.
   */
  private fun onBackClicked(rootView: View, view: View) {
    hideKeyboardFrom(rootView)
    findNavController().popBackStack()
  }

  private fun onMergeClicked(view: View) {
    // Both fields are sent as typed, with no checks here; the outcome comes back only through
    // screenStatus.
    model.mergeAccount(requireView().findViewById<TextInputEditText>(R.id.editSignUpMergeEmail).text.toString(), requireView().findViewById<TextInputEditText>(R.id.editSignUpMergePassword).text.toString())
    // The tagger is nullable, so the event is skipped when none is set.
    DalnoNo.tagger?.tagClickMergeMerge()
  }

  private fun onForgotPasswordClicked(rootView: View, view: View) {
    // Passes whatever email is currently typed so the next screen can start from it.
    val action = SignUpMergeAccountFragmentDirections.actionSignUpMergeAccountFragmentToForgottenPasswordFragment(requireView().findViewById<TextInputEditText>(R.id.editSignUpMergeEmail).text.toString())
    findNavController().navigate(action)
    hideKeyboardFrom(rootView)
    DalnoNo.tagger?.tagClickMergeForgotPassword()
  }

  private fun onCreateAccountClicked(rootView: View, view: View) {
    // Create-account is opened without an email, even if one was typed here.
    val action = SignUpMergeAccountFragmentDirections.actionSignUpMergeAccountFragmentToSignUpCreateAccountFragment(null)
    findNavController().navigate(action)
    hideKeyboardFrom(rootView)
    DalnoNo.tagger?.tagClickMergeCreate()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? =
    inflater.inflate(R.layout.dalnono_fragment_signup_merge_account, container, false)

  override fun onResume() {
    super.onResume()
    // Fires on every resume, including when the user returns from a screen pushed on top.
    DalnoNo.tagger?.tagVisitMergeAccount()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<RecyclerView>(R.id.rvSignUpMergeBrands).layoutManager = LinearLayoutManager(requireContext())
    requireView().findViewById<RecyclerView>(R.id.rvSignUpMergeBrands).adapter = adapter

    // fromBundle throws if the bundle lacks the email key; with no arguments at all the field is
    // left empty.
    arguments?.let {
      val args = SignUpMergeAccountFragmentArgs.fromBundle(it)
      requireView().findViewById<TextInputEditText>(R.id.editSignUpMergeEmail).setText(args.email)
    }

    requireView().findViewById<ImageView>(R.id.imgSignUpMergeBack).setOnClickListener { onBackClicked(view, it) }
    requireView().findViewById<Button>(R.id.btnSignUpMerge).setOnClickListener { onMergeClicked(it) }
    requireView().findViewById<TextView>(R.id.txtSignUpMergeForgottenPassword).setOnClickListener { onForgotPasswordClicked(view, it) }
    requireView().findViewById<TextView>(R.id.txtSignUpCreateAccount).setOnClickListener { onCreateAccountClicked(view, it) }

    // Bound to the view lifecycle so the observer is dropped with the view, and the latest status
    // is delivered again when a new view starts observing.
    model.screenStatus.observe(viewLifecycleOwner, { onScreenStatusChanged(view, it) })

    // Runs after the observer is registered, on every view creation.
    model.load()
  }
}
