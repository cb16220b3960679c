/*
 * Validates edited user info and publishes outcomes through the screenStatus LiveData. checkFields
 * posts a field-error status when the birthday is under fifteen years ago. validateInfo posts
 * whether civility and birthday are both filled in.
 */
package fr.synonia.auth.ui.editinfo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldError
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.extention.is15yearOld
import fr.synonia.auth.network.model.APICivility
import fr.synonia.auth.network.model.APIUserInfo
import fr.synonia.auth.utils.DalnoNoDateFormatter
import org.koin.core.component.inject

internal class EditInfoViewModel(val context: Context) : ViewModel(), AuthKoinComponent {

    private val dateFormatter by inject<DalnoNoDateFormatter>()

    val screenStatus = MutableLiveData<EditInfoStatus>()


    /**
     * Only the birthday age is checked. A birthday that the formatter cannot turn into a date
     * gives null and passes. When the result is true, screenStatus is left unchanged.
     */
    fun checkFields(info : APIUserInfo) : Boolean {
        val fieldErrors = mutableListOf<DalnoNoFieldError>()

        val birthday = info.birthday
        val birthdayDate = dateFormatter.wsDateToDate(birthday)
        if (birthdayDate?.is15yearOld() == false) {
            fieldErrors.add(
                DalnoNoFieldError(
                field = DalnoNoField.BirthDay,
                context.getString(R.string.dalnono_message_error_account_age),
            ))
        }

        if (fieldErrors.isEmpty()) {
            return true
        } else {
            val subFieldError = DalnoNoFieldErrors(
                fieldErrors
            )
            // Setting value must happen on the main thread, because LiveData.setValue is
            // main-thread only.
            screenStatus.value = EditInfoFieldErrorStatus(
                subFieldError
            )
            return false
        }
    }

    fun isInfoComplete(info : APIUserInfo) : Boolean {
        val civilityOk = info.civility != APICivility.Undefined.id
        // A null or empty birthday counts as missing, but its format isn't checked here.
        val birthdayOk = info.birthday?.isNotEmpty() ?: false

        return birthdayOk && civilityOk
    }

    fun validateInfo(info : APIUserInfo) {
        screenStatus.value = EditInfoValidatedStatus(isInfoComplete(info))
    }
}
