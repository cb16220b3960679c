/*
 * Turns status values from five screens into UI changes. The type given at construction picks both
 * the status class each value is cast to and the fragment class the host is cast to, so a type
 * that doesn't match the LiveData or the fragment throws on the first value. On the email,
 * password and signup screens a busy status disables the save button, and success navigates back
 * or finishes the activity. On the first four screens errors are routed alike: DalnoNoApiError to
 * a dialog with its message, DalnoNoFieldErrors to the inputs, and anything else to a
 * screen-specific generic message.
 */
package app.account.modify

import fr.synonia.auth.ui.modifypwd.ModifyPasswordBusyStatus
import fr.synonia.auth.ui.modifypwd.ModifyPasswordErrorStatus
import fr.synonia.auth.ui.modifypwd.ModifyPasswordStatus
import fr.synonia.auth.ui.modifypwd.ModifyPasswordSuccessStatus
import fr.synonia.auth.ui.signup.SignUpFillAccountGetSubsStatus
import fr.synonia.auth.ui.signup.SignUpFillAccountErrorStatus
import fr.synonia.auth.ui.signup.SignUpFillAccountStatus
import fr.synonia.auth.ui.signup.SignUpFillAccountBusyStatus
import fr.synonia.auth.ui.signup.SignUpFillAccountSuccessStatus
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoApiError
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.ui.modifyemail.ModifyEmailFragment
import fr.synonia.auth.ui.modifypwd.ModifyPasswordFragment
import fr.synonia.auth.ui.signup.SignUpFillAccountFragment
import fr.synonia.auth.network.model.APIUser
import fr.synonia.auth.ui.modifyinfo.ModifyInfoAPIReadSuccessStatus
import fr.synonia.auth.ui.modifyinfo.ModifyInfoAPIWriteSuccessStatus
import fr.synonia.auth.ui.modifyinfo.ModifyInfoApiErrorStatus
import fr.synonia.auth.ui.modifyinfo.ModifyInfoBusyStatus
import fr.synonia.auth.ui.modifyinfo.ModifyInfoFragment
import fr.synonia.auth.ui.modifyinfo.ModifyInfoNeutralStatus
import fr.synonia.auth.ui.modifyinfo.ModifyInfoStatus
import fr.synonia.auth.ui.profile.ProfileBusyStatus
import fr.synonia.auth.ui.profile.ProfileDeletedStatus
import fr.synonia.auth.ui.profile.ProfileErrorStatus
import fr.synonia.auth.ui.profile.ProfileFragment
import fr.synonia.auth.ui.profile.ProfileStatus
import fr.synonia.auth.ui.profile.ProfileSuccessStatus
import fr.synonia.auth.utils.DalnoNoErrorUtils as ErrorDialogs
import dalnono.resources.StringResources
import fr.synonia.auth.extention.hideKeyboardFrom

/**
 * Shared observer whose behaviour is chosen by [type]; any type other than the
 * listed constants throws (the consent-vendor case is in ModifyStatusObserverLibraryCases.kt).
 */
class ModifyStatusObserver(
    private val fragment: Fragment,
    private val extra: Any?,
    private val type : Int
) : Observer<Any?> {
    /**
     * The modify-info and profile screens pass no extra.
     */
    constructor(fragment: Fragment, type: Int) : this(fragment, null, type)

    /**
     * Each value fixes which fragment class and status class the matching branch of onChanged
     * expects, so the type chosen at construction must agree with the LiveData being observed.
     */
    companion object{
        const val TYPE_MODIFY_EMAIL = 0
        const val TYPE_MODIFY_PASSWORD = 1
        const val TYPE_UPDATE_DATA_SIGNUP = 2
        const val TYPE_MODIFY_INFO = 3
        const val TYPE_PROFILE = 4
    }

    /**
     * Runs on each LiveData change. The value is cast without a check, so null or a status from
     * another screen's hierarchy throws instead of being skipped.
     */
    override fun onChanged(it: Any?) {
        when(type){
            TYPE_MODIFY_EMAIL->{
                val status = it as ModifyEmailStatus
                val frg = fragment as ModifyEmailFragment
                when (status) {
                    is ModifyEmailBusyStatus -> {
                        // The button becomes INVISIBLE rather than GONE, so the layout keeps its
                        // space while the progress bar shows in its place; disabling it also
                        // ignores taps during the request.
                        frg.binding?.btnModifyEmail?.isEnabled = false
                        frg.binding?.btnModifyEmail?.visibility = View.INVISIBLE
                        frg.binding?.pgbModifyEmail?.visibility = View.VISIBLE
                    }
                    is ModifyEmailSuccessStatus -> {
                        frg.binding?.btnModifyEmail?.isEnabled = true
                        frg.binding?.btnModifyEmail?.visibility = View.VISIBLE
                        frg.binding?.pgbModifyEmail?.visibility = View.GONE
                        // The screen is popped before the keyboard is hidden; extra must be a
                        // non-null View, or the cast on the next line throws after navigation has
                        // already happened.
                        frg.findNavController().popBackStack()
                        val view = extra as View
                        frg.hideKeyboardFrom(view)
                    }
                    is ModifyEmailErrorStatus -> {
                        frg.binding?.btnModifyEmail?.isEnabled = true
                        frg.binding?.btnModifyEmail?.visibility = View.VISIBLE
                        frg.binding?.pgbModifyEmail?.visibility = View.GONE
                        val error = status.error
                        // Checked in order: API errors show their own message in a dialog, field
                        // errors go to the inputs, and any other exception falls back to a generic
                        // email-change message.
                        if (error is DalnoNoApiError){
                            val message = error.displayMessage
                            ErrorDialogs.showError(frg.requireContext(), message)
                        } else if (error is DalnoNoFieldErrors) {
                            // Only Email field errors are shown, under the new-email input; errors
                            // for other fields are dropped. The format check in
                            // ModifyEmailViewModel sends exactly one Email error, which lands
                            // here.
                            for (fieldError in error.fieldErrors) {
                                when(fieldError.field){
                                    DalnoNoField.Email -> frg.binding?.tilModifyEmailNewEmail?.error = fieldError.displayMessage
                                    else -> {}
                                }
                            }
                        } else {
                            ErrorDialogs.showError(frg.requireContext(),
                                frg.getString(StringResources.dalnono_message_error_change_email)
                            )
                        }
                    }
                }
            }

            TYPE_MODIFY_PASSWORD ->{
                val status = it as ModifyPasswordStatus
                val frg = fragment as ModifyPasswordFragment
                when (status) {
                    is ModifyPasswordBusyStatus -> {
                        // Same busy pattern as the email branch: the button becomes INVISIBLE and
                        // disabled while the spinner shows.
                        frg.binding?.btnModifyPassword?.isEnabled = false
                        frg.binding?.btnModifyPassword?.visibility = View.INVISIBLE
                        frg.binding?.pgbModifyPassword?.visibility = View.VISIBLE
                    }
                    is ModifyPasswordSuccessStatus -> {
                        frg.binding?.btnModifyPassword?.isEnabled = true
                        frg.binding?.btnModifyPassword?.visibility = View.VISIBLE
                        frg.binding?.pgbModifyPassword?.visibility = View.GONE
                        // As for email, navigation happens first and extra must be a View for the
                        // keyboard to be hidden; a null extra throws at the cast.
                        frg.findNavController().popBackStack()
                        val view = extra as View
                        frg.hideKeyboardFrom(view)
                    }
                    is ModifyPasswordErrorStatus -> {
                        frg.binding?.btnModifyPassword?.isEnabled = true
                        frg.binding?.btnModifyPassword?.visibility = View.VISIBLE
                        frg.binding?.pgbModifyPassword?.visibility = View.GONE
                        val error = status.error
                        if (error is DalnoNoApiError){
                            val message = error.displayMessage
                            ErrorDialogs.showError(frg.requireContext(), message)
                        } else if (error is DalnoNoFieldErrors) {
                            for (fieldError in error.fieldErrors) {
                                when(fieldError.field){
                                    // The two field ids map to the first and second new-password
                                    // inputs; any other field in the list is ignored.
                                    DalnoNoField.Password1 -> frg.binding?.tilModifyPasswordNewPassword1?.error = fieldError.displayMessage
                                    DalnoNoField.Password2 -> frg.binding?.tilModifyPasswordNewPassword2?.error = fieldError.displayMessage
                                    else -> {}
                                }
                            }
                        } else {
                            ErrorDialogs.showError(frg.requireContext(),
                                frg.getString(StringResources.dalnono_message_error_change_password)
                            )
                        }
                    }
                }
            }

            TYPE_UPDATE_DATA_SIGNUP ->{
                val event = it as SignUpFillAccountStatus
                val frg = fragment as SignUpFillAccountFragment
                when (event) {
                    is SignUpFillAccountSuccessStatus -> {
                        // Everything in this block needs a host activity, and runs in this order:
                        // hide the keyboard, record the login as successful, finish. With no
                        // activity none of this happens, but the button below is still disabled.
                        frg.activity?.let {
                            frg.hideKeyboardFrom(extra as View)
                            DalnoNo.setSuccessLogin()
                            it.finish()
                        }
                        // Runs whether or not an activity was found, so the save button stays
                        // disabled after a successful submit.
                        frg.binding?.btnSignUpSave?.isEnabled = false
                    }
                    is SignUpFillAccountErrorStatus -> {
                        val error = event.error
                        if (error is DalnoNoApiError) {
                            val message = error.displayMessage
                            ErrorDialogs.showError(frg.requireContext(), message)
                        } else if (error is DalnoNoFieldErrors) {
                            // Field errors go to the nested edit-info fragment; if it can't be
                            // found, the errors are not shown at all.
                            frg.findEditInfoFragment()?.handleFieldErrors(error)
                        } else {
                            ErrorDialogs.showError(frg.requireContext(),
                                frg.getString(StringResources.dalnono_message_error_create)
                            )
                        }
                    }
                    is SignUpFillAccountGetSubsStatus -> {
                        // The subscription list only refreshes the adapter and leaves the save
                        // button unchanged.
                        frg.adapter.updateData(event.subList)
                    }
                    is SignUpFillAccountBusyStatus -> {
                        // Busy only disables the save button; nothing else changes in this branch.
                        frg.binding?.btnSignUpSave?.isEnabled = false
                    }
                }
            }

            // The info form's screen: the read info fills the form, a write goes back, the
            // "Valider" button is off while a write runs.
            TYPE_MODIFY_INFO -> {
                val status = it as ModifyInfoStatus
                val frg = fragment as ModifyInfoFragment
                when (status) {
                    is ModifyInfoAPIReadSuccessStatus -> frg.findEditInfoFragment()?.setUserData(APIUser(info = status.info))
                    is ModifyInfoBusyStatus -> frg.onInfoChanged(false)
                    is ModifyInfoAPIWriteSuccessStatus -> {
                        // This branch never reads extra. When the fragment has no view the
                        // keyboard step is skipped, but the back navigation still runs.
                        frg.view?.let { view -> frg.hideKeyboardFrom(view) }
                        frg.findNavController().popBackStack()
                    }
                    is ModifyInfoApiErrorStatus -> {
                        // The counterpart of onInfoChanged(false) on busy, called before the error
                        // is shown, whatever its kind.
                        frg.onInfoChanged(true)
                        val error = status.error
                        // Same routing as signup: the API message in a dialog, field errors to the
                        // nested edit-info form, otherwise a generic modify-information message.
                        if (error is DalnoNoApiError) {
                            ErrorDialogs.showError(frg.requireContext(), error.displayMessage)
                        } else if (error is DalnoNoFieldErrors) {
                            frg.findEditInfoFragment()?.handleFieldErrors(error)
                        } else {
                            ErrorDialogs.showError(frg.requireContext(),
                                frg.getString(StringResources.dalnono_message_error_modify_information)
                            )
                        }
                    }
                    is ModifyInfoNeutralStatus -> {}
                }
            }

            // The profile: the user and lists go to the adapter and header; a deleted account
            // (or a logout) closes the screen.
            TYPE_PROFILE -> {
                val status = it as ProfileStatus
                val frg = fragment as ProfileFragment
                when (status) {
                    is ProfileSuccessStatus -> {
                        // The adapter gets the user, menu items and subscriptions first, then the
                        // header is refreshed from the fragment.
                        frg.adapter.updateData(status.user, status.menuItems, status.subscriptions)
                        frg.refreshUserInfo()
                    }
                    is ProfileErrorStatus -> {
                        // Loading is hidden only while adapter.subscriptions is still null, that
                        // is, when no subscriptions have been loaded yet; data already shown is
                        // left as it is.
                        if (frg.adapter.subscriptions == null) frg.adapter.hideLoading()
                        val error = status.error
                        // Field errors get no special handling here: only DalnoNoApiError shows
                        // its own message, and every other error shows the generic profile
                        // message.
                        ErrorDialogs.showError(frg.requireContext(),
                            if (error is DalnoNoApiError) error.displayMessage
                            else frg.getString(StringResources.dalnono_message_error_profile)
                        )
                    }
                    is ProfileDeletedStatus -> frg.activity?.finish()
                    is ProfileBusyStatus -> {}
                }
            }

            else -> throw IllegalArgumentException("caseId")
        }
    }
}
