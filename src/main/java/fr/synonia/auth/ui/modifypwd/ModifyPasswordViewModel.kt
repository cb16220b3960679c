/*
 * Drives a password change screen by publishing its states through screenStatus. modifyPassword
 * first shows a busy status, then checks both entries locally; a failed check publishes an error
 * status and stops there. Entries that pass are sent as a change request on a background
 * coroutine. The outcome is handed back on the main dispatcher, where a success stores the
 * returned user in shared preferences and an API error becomes an error status.
 */
package fr.synonia.auth.ui.modifypwd

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldError
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.extention.isValidPassword
import fr.synonia.auth.network.ApiErrorResult
import fr.synonia.auth.network.ApiValueResult
import fr.synonia.auth.network.safeCallApi
import api.user.UserApi as AccountApi
import fr.synonia.auth.setting.AuthSharedPref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The ModifyPassword class manage event of view screen line
 * When we want to validate a password change
 * @property context: Context
 * @property accountApi: AccountApi
 * @property authSharedPref: AuthSharedPref
 * @constructor
 */
class ModifyPasswordViewModel(
        val context: Context,
        private val accountApi: AccountApi,
        private val authSharedPref: AuthSharedPref
) : ViewModel(), AuthKoinComponent {

    /**
     * Assigned through value, so every write has to happen on the main thread, which is why the
     * API outcome switches to Dispatchers.Main.
     */
    val screenStatus: MutableLiveData<ModifyPasswordStatus> = MutableLiveData()

    /**
     * Check that the user entries are valid
     */
    private fun validatePasswords(newPassword1: String, newPassword2: String): Boolean {
        // Gathers every failure instead of stopping at the first. For example, "abc" and "abd", if
        // neither has a valid format, give three entries: a format error on each field plus a
        // mismatch error on Password2.
        val errorFields = ArrayList<DalnoNoFieldError>()
        if (!newPassword1.isValidPassword()) {
            errorFields.add(
                    DalnoNoFieldError(DalnoNoField.Password1, context.getString(R.string.dalnono_message_error_password_format))
            )
        }
        if (!newPassword2.isValidPassword()) {
            errorFields.add(
                    DalnoNoFieldError(DalnoNoField.Password2, context.getString(R.string.dalnono_message_error_password_format))
            )
        }
        // Password2 can end up with two errors, one for its format and one for the mismatch.
        if (newPassword1 != newPassword2) {
            errorFields.add(
                    DalnoNoFieldError(DalnoNoField.Password2, context.getString(R.string.dalnono_message_error_not_same_password))
            )
        }

        //Notify result
        if (errorFields.isNotEmpty()) {
            screenStatus.value = ModifyPasswordErrorStatus(DalnoNoFieldErrors(errorFields))
            return false
        } else {
            return true
        }
    }

    fun modifyPassword(newPassword1: String, newPassword2: String) {
        // Busy is published before validation, so a rejected entry replaces it with an error
        // status straight away.
        screenStatus.value = ModifyPasswordBusyStatus()
        if (!validatePasswords(newPassword1, newPassword2)) return

        //Launch password change process
        @Suppress("EXPERIMENTAL_API_USAGE")
        GlobalScope.launch {
            //Make API request
            val result = safeCallApi(context,
                accountApi.changePassword(
                        DalnoNo.idSite,
                        newPassword1,
                        DalnoNo.userToken!!,
                        "1.1"
                )
            )
            //Manage API result
            withContext(Dispatchers.Main) {
                if (result is ApiValueResult) {
                    // The user is saved before success is published, so observers that react to
                    // success can already read it from preferences.
                    authSharedPref.setUser(result.data)
                    screenStatus.value = ModifyPasswordSuccessStatus(result.data)
                } else if (result is ApiErrorResult) {
                    screenStatus.value = ModifyPasswordErrorStatus(result.error)
                }
            }
        }
    }
}
