/*
 * Runs the forgotten-password request for the screen and exposes its progress through
 * screenStatus. resetPassword first publishes a busy status, then validates the email locally. On
 * a valid email it calls the account API on a background dispatcher. It then posts a success or
 * error status back on the main thread.
 */
package fr.synonia.auth.ui.forgotten

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldError
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.extention.isValidEmail
import fr.synonia.auth.network.ApiErrorResult
import fr.synonia.auth.network.ApiValueResult
import fr.synonia.auth.network.safeCallApi
import api.user.UserApi as AccountApi
import fr.synonia.auth.setting.AuthSharedPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForgottenPasswordViewModel(
    val context: Context,
    private val accountApi: AccountApi,
    authSharedPref: AuthSharedPref
) : ViewModel(), AuthKoinComponent {

    /**
     * The screen observes this field; only this class sets it, always from the main thread.
     */
    val screenStatus = MutableLiveData<ForgottenPasswordStatus>()

    /**
     * On a malformed email this publishes an error for the Email field with a localized message
     * and returns false; a valid email leaves screenStatus untouched.
     */
    private fun validateEmail(email: String): Boolean {
        if (!email.isValidEmail()) {
            screenStatus.value = ForgottenPasswordErrorStatus(
                DalnoNoFieldErrors(
                    listOf(
                        DalnoNoFieldError(
                            DalnoNoField.Email,
                            context.getString(R.string.dalnono_message_error_email_format)
                        )
                    )
                )
            )
            return false
        }
        return true
    }

    fun resetPassword(email: String) {
        screenStatus.value = ForgottenPasswordBusyStatus()
        // For an invalid email, busy is replaced at once by the validation error and no API call
        // is made.
        if (!validateEmail(email)) return
        viewModelScope.launch(Dispatchers.Default) {
            val result = safeCallApi(context, accountApi.resetPassword(DalnoNo.idSite, email, "1.1"))
            // LiveData setValue must run on the main thread, hence the switch back from
            // Dispatchers.Default.
            withContext(Dispatchers.Main) {
                // A result that is neither ApiValueResult nor ApiErrorResult sets no new status,
                // so busy stays in place.
                if (result is ApiValueResult) screenStatus.value = ForgottenPasswordSuccessStatus(result.data)
                else if (result is ApiErrorResult) screenStatus.value = ForgottenPasswordErrorStatus(result.error)
            }
        }
    }
}
