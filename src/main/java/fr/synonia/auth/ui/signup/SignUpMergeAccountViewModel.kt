/*
 * Drives the merge-account sign-up screen and publishes every outcome through the screenStatus
 * LiveData. load fetches the brands for the app package and posts either a brands-loaded status or
 * an error status. mergeAccount posts busy, checks the credential format locally and only then
 * calls the account-link API, posting success with the returned user or an error.
 */
package fr.synonia.auth.ui.signup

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
import fr.synonia.auth.extention.isValidPassword
import fr.synonia.auth.network.ApiErrorResult
import fr.synonia.auth.network.ApiValueResult
import fr.synonia.auth.network.safeCallApi
import api.user.UserApi as AccountApi
import api.user.BrandApi as BrandsApi
import fr.synonia.auth.network.model.APIParamMergeUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * context resolves localized error messages and is passed to each safeCallApi call.
 */
class SignUpMergeAccountViewModel(val context: Context,
                                  private val accountApi: AccountApi,
                                  private val brandsApi: BrandsApi
) : ViewModel(), AuthKoinComponent {

    val screenStatus = MutableLiveData<SignUpMergeAccountStatus>()

    /**
     * Collects every format error instead of stopping at the first, so email and password can be
     * flagged together; on any error it posts a single error status and returns false.
     */
    private fun validateCredentials(email: String, password: String): Boolean {
        val errors = mutableListOf<DalnoNoFieldError>()

        if (!email.isValidEmail())
            errors.add(DalnoNoFieldError(DalnoNoField.Email, context.getString(R.string.dalnono_message_error_email_format)))

        if (!password.isValidPassword())
            errors.add(DalnoNoFieldError(DalnoNoField.Password1, context.getString(R.string.dalnono_message_error_password_format)))

        if (errors.isNotEmpty()) {
            screenStatus.value =
                SignUpMergeAccountErrorStatus(
                    DalnoNoFieldErrors(
                        errors
                    )
                )
            return false
        }

        return true
    }

    fun load() {
        GlobalScope.launch {
            val result = safeCallApi(context, brandsApi.getBrands(DalnoNo.appPackage))
            // LiveData.value may only be set on the main thread, so the result is written after
            // switching to Dispatchers.Main.
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiValueResult -> {
                        screenStatus.value = SignUpMergeAccountBrandsLoadedStatus(result.data)
                    }
                    is ApiErrorResult -> {
                        screenStatus.value = SignUpMergeAccountErrorStatus(result.error)
                    }
                }
            }
        }
    }

    fun mergeAccount(username: String, password: String) {
        // Busy is set before validation, so when the check fails, the error status it posts
        // replaces busy at once and no request is sent.
        screenStatus.value = SignUpMergeAccountBusyStatus()

        if (!validateCredentials(username, password)) return

        GlobalScope.launch {
            // The username is sent as the login to link, and validateCredentials has already
            // required it to look like an email.
            val result = safeCallApi(
                context,
                accountApi.linkAccount(
                    DalnoNo.idSite,
                    APIParamMergeUser(
                        DalnoNo.supportInscOrigin,
                        DalnoNo.opportunityInscOrigin,
                        username,
                        password
                    ),
                    "1.1"
                )
            )
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiValueResult -> {
                        // Success carries the APIUser returned by the link call.
                        screenStatus.value = SignUpMergeAccountSuccessStatus(result.data)
                    }
                    is ApiErrorResult -> {
                        screenStatus.value = SignUpMergeAccountErrorStatus(result.error)
                    }
                }
            }
        }
    }
}
