/*
 * Drives the email-change screen. modifyEmail posts a busy state and checks the address locally,
 * then calls the account API on a background coroutine. It hops back to the main thread and posts
 * either success or error through screenStatus, saving the returned user first on success.
 */
package fr.synonia.auth.ui.modifyemail

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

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
import fr.synonia.auth.network.model.APIParamEmail
import fr.synonia.auth.setting.AuthSharedPref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ModifyEmailViewModel(
  val context: Context,
  private val accountApi: AccountApi,
  internal val authSharedPref: AuthSharedPref
) : ViewModel(), AuthKoinComponent {

  /**
   * Holds no value until the first call, then busy followed by an error or a success status.
   */
  val screenStatus = MutableLiveData<ModifyEmailStatus>()

  /**
   * On a bad format it posts an Email field error and returns false, so the caller must stop
   * without overwriting that status.
   */
  private fun validateEmail(email: String): Boolean {
    return if (!email.isValidEmail()) {
      val errors = mutableListOf<DalnoNoFieldError>()
      errors.add(DalnoNoFieldError(DalnoNoField.Email, context.getString(R.string.dalnono_message_error_email_format)))
      val authFieldErrors = DalnoNoFieldErrors(errors)
      screenStatus.value = ModifyEmailErrorStatus(authFieldErrors)
      false
    } else
      true
  }

  fun modifyEmail(newEmail: String) {
    // Busy is set before validation, so a rejected address shows busy and then the error.
    screenStatus.value = ModifyEmailBusyStatus()
    if (!validateEmail(newEmail)) return
    GlobalScope.launch {
      // DalnoNo.userToken must be set before this call, or the !! throws inside the coroutine.
      val result = safeCallApi(context, accountApi.updateEmail(DalnoNo.idSite, APIParamEmail(newEmail), DalnoNo.userToken!!, "1.1"))
      // LiveData.value may only be set on the main thread, hence the switch.
      withContext(Dispatchers.Main) {
        when (result) {
          is ApiValueResult -> {
            // The user is saved before success is posted, so observers that read preferences
            // already see the new user.
            authSharedPref.setUser(result.data)
            screenStatus.value = ModifyEmailSuccessStatus(result.data)
          }
          is ApiErrorResult -> {
            screenStatus.value = ModifyEmailErrorStatus(result.error)
          }
        }
      }
    }
  }
}
