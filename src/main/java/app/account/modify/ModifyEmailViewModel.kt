/*
 * Checks a new email address, sends it to the account API and reports progress through
 * screenStatus. Every call first posts a busy status. An invalid address stops there with a field
 * error. Otherwise a coroutine on the default dispatcher makes the request, then switches to the
 * main thread to post success or the failure.
 */
package app.account.modify

import fr.synonia.auth.setting.AuthSharedPref
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.user.UserApi
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldError
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.network.model.APIParamEmail
import dalnono.resources.StringResources
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.extention.isValidEmail
import fr.synonia.auth.network.safeCallApi

class ModifyEmailViewModel(
    val context: Context,
    private val accountApi: UserApi,
    private val authSharedPref: AuthSharedPref
) : ViewModel(), AuthKoinComponent {
    /**
     * Written by value assignment, which LiveData allows only on the main thread, so modifyEmail
     * must be called from it and the coroutine switches back before writing.
     */
    val screenStatus = MutableLiveData<ModifyEmailStatus>()

    fun modifyEmail(newEmail: String) {
        screenStatus.value = ModifyEmailBusyStatus()
        // A badly formatted address never reaches the network: it becomes a single Email field
        // error, which the email observer shows under the new-email input.
        if (!newEmail.isValidEmail()){
            val errors = DalnoNoFieldErrors(arrayListOf(DalnoNoFieldError(
                field = DalnoNoField.Email,
                error = context.getString(StringResources.dalnono_message_error_email_format)
            )))
            screenStatus.value = ModifyEmailErrorStatus(errors)
        } else {
            // Launched in viewModelScope, so the request is cancelled and no status is posted once
            // the ViewModel is cleared.
            viewModelScope.launch(Dispatchers.Default) {
                val apiParamEmail = APIParamEmail(newEmail)
                // DalnoNo.userToken must be set before this call, or the non-null assertion throws
                // inside the coroutine.
                val result = safeCallApi(
                    context,
                    accountApi.updateEmail(
                        idSite = DalnoNo.idSite,
                        param = apiParamEmail,
                        token = DalnoNo.userToken!!,
                        version = "1.1"
                    )
                )
                withContext(Dispatchers.Main) {
                    val exception = result.getExceptionOrNull()
                    if (exception == null) {
                        // Success reports the user stored in AuthSharedPref, not anything read
                        // from result; if no user is stored, the assertion throws on the main
                        // thread.
                        screenStatus.value = ModifyEmailSuccessStatus(authSharedPref.getUser()!!)
                    } else {
                        screenStatus.value = ModifyEmailErrorStatus(exception)
                    }
                }
            }
        }
    }
}
