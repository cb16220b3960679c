/*
 * Runs a two-step login screen, an email check followed by a password login, and reports each step
 * through one LiveData of LoginStatus values. Each public entry point sets a busy status and
 * validates the email on the caller's thread. It then runs the AccountApi call through safeCallApi
 * on GlobalScope and switches to the main dispatcher before a handler maps the result to statuses.
 * Several outcomes set an event status and then, straight away, the screen to show next. A
 * successful login is stored in AuthSharedPref only when the profile needs no completion.
 */
package fr.synonia.auth.ui.login

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoApiError
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldError
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.extention.isValidEmail
import fr.synonia.auth.network.ApiErrorResult
import fr.synonia.auth.network.ApiResult
import fr.synonia.auth.network.ApiValueResult
import api.user.UserApi as AccountApi
import fr.synonia.auth.network.model.APIUser
import fr.synonia.auth.network.safeCallApi
import fr.synonia.auth.setting.AuthSharedPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class LoginViewModel(
    val context: Context,
    private val accountApi: AccountApi,
    private val authSharedPref: AuthSharedPref
) : ViewModel(), AuthKoinComponent {

    /**
     * Every write here uses .value, which LiveData requires on the main thread, so network results
     * reach their handlers through withContext(Dispatchers.Main).
     */
    val screenStatus: MutableLiveData<LoginStatus> = MutableLiveData()

    companion object {
        const val FACEBOOK_FIELDS_REQUEST = "id,email,first_name,last_name"
    }

    init {
        // The screen starts at the email-check step.
        screenStatus.value = LoginDisplayEmailCheckStatus()
    }

    /**
     * Empty input is tested before format, so a blank field gets the empty-email message and not
     * the format one. On failure a field error tied to DalnoNoField.Email replaces the busy status
     * set by the caller.
     */
    private fun validateEmail(email: String): Boolean {
        if (email.isEmpty()) {
            val dalnoNoFieldErrorEmptyEmail = DalnoNoFieldErrors(
                mutableListOf(
                    DalnoNoFieldError(
                        field = DalnoNoField.Email,
                        error = context.getString(R.string.dalnono_message_error_email_empty)
                    )
                )
            )
            screenStatus.value = LoginErrorStatus(dalnoNoFieldErrorEmptyEmail)
            return false
        }
        if (!email.isValidEmail()) {
            val dalnoNoFieldErrorUnvalidEmail = DalnoNoFieldErrors(
                mutableListOf(
                    DalnoNoFieldError(
                        field = DalnoNoField.Email,
                        error = context.getString(R.string.dalnono_message_error_email_format)
                    )
                )
            )
            screenStatus.value = LoginErrorStatus(dalnoNoFieldErrorUnvalidEmail)
            return false
        }
        return true
    }

    private fun handleEmailCheckResult(result: ApiResult<ResponseBody>) {
        when (result) {
            is ApiValueResult -> {
                // A value result sets the sign-in status and then puts the email-check screen
                // back.
                screenStatus.value = LoginSignInStatus()
                screenStatus.value = LoginDisplayEmailCheckStatus()
            }
            is ApiErrorResult -> {
                when (val error = result.error) {
                    is DalnoNoApiError -> when (error.code) {
                        409 -> {
                            screenStatus.value = LoginMergeStatus()
                            screenStatus.value = LoginDisplayEmailCheckStatus()
                        }
                        400 -> {
                            // 400 switches to the password login screen
                            DalnoNo.tagger?.tagVisitLogin()
                            screenStatus.value = LoginDisplayLoginStatus()
                        }
                        else -> {
                            screenStatus.value = LoginErrorStatus(error)
                            screenStatus.value = LoginDisplayEmailCheckStatus()
                        }
                    }
                    else -> {
                        screenStatus.value = LoginErrorStatus(error)
                        screenStatus.value = LoginDisplayEmailCheckStatus()
                    }
                }
            }
        }
    }

    private fun handleLoginResult(result: ApiResult<APIUser>) {
        when (result) {
            is ApiValueResult -> {
                val apiUser = result.data
                val needCompletion = DalnoNo.isProfileNeedCompletion(apiUser)
                // the user is only stored once the profile is complete
                if (!needCompletion) {
                    authSharedPref.setUser(apiUser)
                }
                // needCompletion goes to observers, so they know whether the returned user was
                // saved or still needs completing.
                screenStatus.value = LoginSuccessStatus(apiUser, needCompletion)
            }
            is ApiErrorResult -> {
                screenStatus.value = LoginErrorStatus(result.error)
                // After a failed login the error is shown and the password screen is set again, so
                // the user stays on that step.
                screenStatus.value = LoginDisplayLoginStatus()
            }
        }
    }

    fun backToCheckEmail() {
        DalnoNo.tagger?.tagVisitCheckEmail()
        screenStatus.value = LoginDisplayEmailCheckStatus()
    }

    fun checkEmailAvailability(
        username: String
    ) {
        // Busy is set before validation, so an invalid email leaves an error status in place and
        // no request is made.
        screenStatus.value = LoginBusyStatus()
        if (!validateEmail(username)) return

        // The request runs on GlobalScope, which is not bound to this ViewModel. The context goes
        // to safeCallApi, and the last argument is always "1.1".
        GlobalScope.launch {
            val result = safeCallApi(
                context,
                accountApi.checkEmailAvailability(
                    DalnoNo.getIdSite(),
                    username,
                    "1.1"
                )
            )

            withContext(Dispatchers.Main) {
                handleEmailCheckResult(result)
            }
        }
    }

    fun login(
        username: String,
        password: String
    ) {
        screenStatus.value = LoginBusyStatus()
        if (!validateEmail(username)) return

        // This follows the same path as checkEmailAvailability, with the password added to the
        // request and handleLoginResult receiving the outcome.
        GlobalScope.launch {
            val result = safeCallApi(
                context,
                accountApi.login(
                    DalnoNo.getIdSite(),
                    username,
                    password,
                    "1.1"
                )
            )

            withContext(Dispatchers.Main) {
                handleLoginResult(result)
            }
        }
    }
}
