/*
 * Runs the forgotten-password request. resetPassword first marks the screen busy, then checks the
 * email format locally and calls the reset endpoint only if the format is valid. Every outcome is
 * published through screenStatus for the UI to observe.
 */
package app.forgotten

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.user.UserApi
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldError
import fr.synonia.auth.api.DalnoNoFieldErrors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dalnono.R
import fr.synonia.auth.network.safeCallApi
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.extention.isValidEmail

class PasswordResetViewModel(
    val context: Context,
    private val accountApi: UserApi,
) : ViewModel(), AuthKoinComponent {

    /**
     * Holds no value until the first resetPassword call, and it is only ever assigned on the main
     * thread.
     */
    val screenStatus = MutableLiveData<ForgottenPasswordStatus>()

    fun resetPassword(email: String) {
        screenStatus.value = ForgottenPasswordBusyStatus()
        // An invalid email returns early with an error on the Email field. The busy status is
        // replaced at once and no network call is made.
        if (!email.isValidEmail()) {
            val errors = DalnoNoFieldErrors(
                arrayListOf(
                    DalnoNoFieldError(
                        DalnoNoField.Email, context.getString(
                            R.string.dalnono_message_error_email_format
                        )
                    )
                )
            )
            screenStatus.value = ForgottenPasswordErrorStatus(errors)
            return
        }
        // The request runs on Dispatchers.Default, and the result is switched back to Main because
        // MutableLiveData.value must be set on the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            val call = accountApi.resetPassword(DalnoNo.idSite, email, "1.1")
            // safeCallApi's result is mapped to a screen status by toForgottenPasswordStatus.
            val apiResult = safeCallApi(context, call)
            withContext(Dispatchers.Main) {
                screenStatus.value = apiResult.toForgottenPasswordStatus()
            }
        }
    }
}
