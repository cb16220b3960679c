/*
 * Checks a user's account info and reports the outcome to the screen through screenStatus, which
 * holds an EditInfoValidatedStatus or an EditInfoFieldErrorStatus. validateInfo posts whether the
 * info is complete. checkFields returns whether the fields pass and posts errors only when they
 * fail. Both set the LiveData value directly, so they must be called on the main thread.
 */
package app.account

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.R
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.utils.DalnoNoDateFormatter as DateFormatter
import fr.synonia.auth.extention.is15yearOld
import fr.synonia.auth.ui.editinfo.EditInfoFieldErrorStatus
import fr.synonia.auth.ui.editinfo.EditInfoValidatedStatus
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldError
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.network.model.APICivility
import fr.synonia.auth.network.model.APIUserInfo

class AccountInfoViewModel(val context: Context) : ViewModel(), AuthKoinComponent {
  val screenStatus = MutableLiveData<Any>()
  /**
   * The formatter is fetched from Koin only the first time checkFields reads it, not when the view
   * model is built.
   */
  private val dateFormatterLazy: Lazy<DateFormatter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<DateFormatter>()
  }

  fun validateInfo(info: APIUserInfo) {
    val isInfoComplete = isInfoComplete(info)

    screenStatus.value = EditInfoValidatedStatus(isInfoComplete)
  }

  fun checkFields(info: APIUserInfo): Boolean {
    val fieldErrorsList = mutableListOf<DalnoNoFieldError>()

    val birthday = dateFormatterLazy.value.wsDateToDate(info.birthday)
    // When wsDateToDate yields null, no age error is added, so this check lets an unparsed
    // birthday through.
    if (birthday != null && !birthday.is15yearOld()) {
      fieldErrorsList.add(
        DalnoNoFieldError(
          DalnoNoField.BirthDay,
          context.getString(R.string.dalnono_message_error_account_age)
        )
      )
    }

    // On success screenStatus is left as it was, and only a failure posts a new status.
    return if (fieldErrorsList.isEmpty()) {
      true
    } else {
      val fieldErrors = DalnoNoFieldErrors(fieldErrorsList)
      screenStatus.value = EditInfoFieldErrorStatus(fieldErrors)
      false
    }
  }

  /**
   * Every check runs with no early return. The info counts as complete only when civility is not
   * the Undefined id and both birthday and postal code are non-empty. For example, a set birthday
   * with an empty postal code gives false.
   */
  fun isInfoComplete(info: APIUserInfo): Boolean {
    var isInfoComplete = true

    if (info.civility == APICivility.Undefined.id) {
      isInfoComplete = false
    }

    if (info.birthday.isNullOrEmpty()) {
      isInfoComplete = false
    }

    if (info.postalCode.isNullOrEmpty()) {
      isInfoComplete = false
    }

    return isInfoComplete
  }
}
