package app.forgotten

import fr.synonia.auth.network.ApiErrorResult
import fr.synonia.auth.network.ApiResult
import fr.synonia.auth.network.ApiValueResult

/**
 * Sealed, so a when over screen statuses covers every subtype without an else branch.
 */
sealed class ForgottenPasswordStatus

/**
 * A value becomes the success status, a failure the error status.
 */
internal fun <T> ApiResult<T>.toForgottenPasswordStatus(): ForgottenPasswordStatus = when (this) {
    is ApiValueResult -> ForgottenPasswordSuccessStatus(data)
    is ApiErrorResult -> ForgottenPasswordErrorStatus(error)
}
