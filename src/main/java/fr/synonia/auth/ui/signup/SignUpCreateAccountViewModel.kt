/*
 * Drives the create-account screen. createUser first publishes a busy status, then checks the
 * email and password locally, and calls the account API on a background dispatcher only when both
 * checks pass. The result is switched back to the main thread and posted to screenStatus, either
 * as a success carrying the returned user or as an error. Validation failures are collected
 * together, so one error status can report both fields at once.
 */
package fr.synonia.auth.ui.signup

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
import fr.synonia.auth.extention.isValidPassword
import fr.synonia.auth.network.ApiErrorResult
import fr.synonia.auth.network.ApiValueResult
import fr.synonia.auth.network.model.APIParamCreateUser
import fr.synonia.auth.network.model.APIParamUser
import api.user.UserApi as AccountApi
import fr.synonia.auth.network.safeCallApi
import fr.synonia.auth.setting.AuthSharedPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SignUpCreateAccountViewModel(
    val context: Context,
    private val accountApi: AccountApi,
    authSharedPref: AuthSharedPref
) : ViewModel(), AuthKoinComponent {

    /**
     * The screen observes this value, and it is written only on the main thread because LiveData's
     * value setter requires that.
     */
    val screenStatus = MutableLiveData<SignUpCreateAccountStatus>()

    /**
     * Returns true when both checks pass. Otherwise it posts one error status holding every failed
     * field and returns false; for example, a bad email and a bad password produce a list of two
     * errors.
     */
    private fun validateInputs(email: String, password: String): Boolean {
        val errors = mutableListOf<DalnoNoFieldError>()

        // Check email format
        if (!email.isValidEmail()) {
            errors.add(
                DalnoNoFieldError(
                    DalnoNoField.Email,
                    context.getString(R.string.dalnono_message_error_email_format)
                )
            )
        }

        // Check password format
        if (!password.isValidPassword()) {
            errors.add(
                DalnoNoFieldError(
                    DalnoNoField.Password1,
                    context.getString(R.string.dalnono_message_error_password_format)
                )
            )
        }

        if (errors.isNotEmpty()) {
            screenStatus.value = SignUpCreateAccountErrorStatus(DalnoNoFieldErrors(errors))
            return false
        }

        return true
    }

    fun createUser(username: String, password: String) {
        // Busy is posted before validation and is then replaced by an error if validation fails,
        // so observers see busy even for invalid input.
        screenStatus.value = SignUpCreateAccountBusyStatus()

        if (!validateInputs(username, password))
            return

        viewModelScope.launch(Dispatchers.Default) {
            val result = safeCallApi(
                context,
                accountApi.createUser(
                    DalnoNo.idSite,
                    APIParamCreateUser(
                        DalnoNo.supportInscOrigin,
                        DalnoNo.opportunityInscOrigin,
                        APIParamUser(username, password)
                    ),
                    "1.1"
                )
            )

            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiValueResult -> {
                        // needCompletion is passed as true for every successful creation made
                        // here.
                        screenStatus.value = SignUpCreateAccountSuccessStatus(result.data, true)
                    }
                    is ApiErrorResult -> {
                        screenStatus.value = SignUpCreateAccountErrorStatus(result.error)
                    }
                }
            }
        }
    }
}
