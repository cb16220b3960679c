/*
 * Turns Retrofit calls into ApiResult values instead of exceptions. safeCallApi runs the call: on
 * success it wraps the body, on 500 to 504 it reports a generic unknown error, and on other
 * failures it hands the error body to parseApiError. parseApiError reads that body as APIError
 * JSON and turns field errors into DalnoNoFieldErrors, or else builds an API error from the code
 * and message. Messages from parsed bodies pass through mapMessage, which swaps known backend
 * texts for translated resource strings.
 */
package fr.synonia.auth.network

import android.content.Context
import com.google.gson.Gson
import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNoApiError
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldError
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.network.model.APIError
import fr.synonia.auth.network.model.APIFieldError
import fr.synonia.auth.network.model.APIFieldErrors
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

/**
 * Turns each non-null field list into one DalnoNoFieldError keyed by the matching DalnoNoField, in
 * a fixed order; null errors give an empty list.
 */
private fun toFieldErrors(context: Context, errors: APIFieldErrors?): List<DalnoNoFieldError> {
    val result = ArrayList<DalnoNoFieldError>()

    if (errors != null) {
        errors.address?.let {
            // Only the first message of each field is kept; an empty list throws here, and
            // parseApiError's catch turns that into null.
            result.add(DalnoNoFieldError(DalnoNoField.Address, mapMessage(context, it[0].message)))
        }
        errors.birthday?.let {
            result.add(DalnoNoFieldError(DalnoNoField.BirthDay, mapMessage(context, it[0].message)))
        }
        errors.city?.let {
            result.add(DalnoNoFieldError(DalnoNoField.Town, mapMessage(context, it[0].message)))
        }
        errors.civility?.let {
            result.add(DalnoNoFieldError(DalnoNoField.Civility, mapMessage(context, it[0].message)))
        }
        errors.countryName?.let {
            result.add(DalnoNoFieldError(DalnoNoField.Country, mapMessage(context, it[0].message)))
        }
        errors.email?.let {
            result.add(DalnoNoFieldError(DalnoNoField.Email, mapMessage(context, it[0].message)))
        }
        errors.firstName?.let {
            result.add(DalnoNoFieldError(DalnoNoField.FirstName, mapMessage(context, it[0].message)))
        }
        errors.lastName?.let {
            result.add(DalnoNoFieldError(DalnoNoField.LastName, mapMessage(context, it[0].message)))
        }
        errors.phone?.let {
            result.add(DalnoNoFieldError(DalnoNoField.PhoneNumber, mapMessage(context, it[0].message)))
        }
        errors.postalCode?.let {
            result.add(DalnoNoFieldError(DalnoNoField.PostalCode, mapMessage(context, it[0].message)))
        }

        // Username errors are reported on the email field
        errors.username?.let {
            result.add(DalnoNoFieldError(DalnoNoField.Email, mapMessage(context, it[0].message)))
        }

        errors.password?.let {
            result.add(DalnoNoFieldError(DalnoNoField.Password1, mapMessage(context, it[0].message)))
        }
    }

    return result
}

/**
 * Returns null when the body can't be read as APIError, so the caller falls back to the raw body.
 */
private fun <T>parseApiError(context: Context, errorBody: String?): ApiErrorResult<T>? {
    return try {
        val result = Gson().fromJson(errorBody, APIError::class.java)
        val fieldErrors = ArrayList<DalnoNoFieldError>()
        // Top-level errors and those nested under user are merged, top-level ones first.
        fieldErrors.addAll(toFieldErrors(context, result.errors))
        fieldErrors.addAll(toFieldErrors(context, result.errors?.user))

        // Any field error wins over the general code and message, which are then dropped.
        if (fieldErrors.isNotEmpty()) {
            ApiErrorResult<T>(DalnoNoFieldErrors(fieldErrors))
        } else {
            ApiErrorResult<T>(DalnoNoApiError(
                apiCode = result.code,
                message = mapMessage(context, result.message)
            ))
        }
    } catch (e: Exception) {
        // Error has not the mapped format
        null
    }
}

/**
 * Replaces known backend error messages with their translated resource strings
 */
fun mapMessage(context: Context, message: String): String {
    // Checks run in order and the first match returns; all of them but one compare the whole
    // message exactly.
    if (message == context.getString(R.string.dalnono_message_caught_01)) {
        return context.getString(R.string.dalnono_message_translated_01)
    }

    if (message == context.getString(R.string.dalnono_message_caught_02)) {
        return context.getString(R.string.dalnono_message_translated_02)
    }

    if (message == context.getString(R.string.dalnono_message_caught_03)) {
        return context.getString(R.string.dalnono_message_translated_03)
    }

    if (message == context.getString(R.string.dalnono_message_caught_04)) {
        return context.getString(R.string.dalnono_message_translated_04)
    }

    // Matches messages whose middle varies: any text with this start and end maps to one
    // translation.
    if (message.startsWith(context.getString(R.string.dalnono_message_caught_05_start)) && message.endsWith(context.getString(R.string.dalnono_message_caught_05_end))) {
        return context.getString(R.string.dalnono_message_translated_05)
    }

    if (message == context.getString(R.string.dalnono_message_caught_06)) {
        return context.getString(R.string.dalnono_message_translated_06)
    }

    if (message == context.getString(R.string.dalnono_message_caught_07)) {
        return context.getString(R.string.dalnono_message_translated_07)
    }

    if (message == context.getString(R.string.dalnono_message_caught_08)) {
        return context.getString(R.string.dalnono_message_translated_08)
    }

    if (message == context.getString(R.string.dalnono_message_caught_09)) {
        return context.getString(R.string.dalnono_message_translated_09)
    }

    if (message == context.getString(R.string.dalnono_message_caught_10)) {
        return context.getString(R.string.dalnono_message_translated_10)
    }

    if (message == context.getString(R.string.dalnono_message_caught_11)) {
        return context.getString(R.string.dalnono_message_translated_11)
    }

    if (message == context.getString(R.string.dalnono_message_caught_12)) {
        return context.getString(R.string.dalnono_message_translated_12)
    }

    // Messages that match no check are returned unchanged.
    return message
}


/**
 * Executes the call synchronously and returns an [ApiResult] instead of throwing
 */
internal fun <T, Y : Call<T>> safeCallApi(context: Context, retrofitCall: Y): ApiResult<T> {
    return try {
        // execute blocks the calling thread until a response or a failure arrives.
        val result = retrofitCall.execute()
        if (result.isSuccessful) {
            // A successful response with no body throws here, and the catch below turns that into
            // an ApiErrorResult.
            ApiValueResult(result.body() ?: throw Exception("Null response for : ${retrofitCall.request().url}"))
        } else {
            // Server errors 500 to 504 skip body parsing and get the generic message: a 503 gives
            // code 503 with the unknown-error text, while a 505 is parsed like any other failure.
            if (result.code() >= 500 && result.code() <= 504) {
                ApiErrorResult(DalnoNoApiError(result.code(), context.getString(R.string.dalnono_message_error_unknown)))
            } else {
                // The body is read into a string once, because the same text is needed both for
                // parsing and for the fallback.
                val errorBody =  result.errorBody()?.string()
                // If parsing fails, the status code is kept together with the raw body text, or an
                // empty string when there is no body.
                parseApiError(context, errorBody) ?: run {
                    Timber.d("Unhandled error response: ${result.errorBody()}")

                    // Unhandled case, just return the API error with no message translation
                    ApiErrorResult(DalnoNoApiError(result.code(), errorBody ?: ""))
                }
            }
        }
    } catch (exception : Exception) {
        // Network failures and the null-body exception above are wrapped as they are, with no
        // status code.
        ApiErrorResult(exception)
    }
}
