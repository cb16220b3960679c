package fr.zenrevan.nrjnetwork.api

import fr.zenrevan.nrjnetwork.model.ErrorResponse

/**
 * The outcome of an API call, as the callers turn a Retrofit response into it: a value
 * (ApiValueResult, or its Success form) or a Failure carrying the ErrorResponse.
 */
sealed class AkamaiResult<out T>

/**
 * A call that gave its value.
 */
open class ApiValueResult<out T>(@JvmField val value: T) : AkamaiResult<T>() {
    override fun toString(): String = "ApiValueResult(value=$value)"
}

/**
 * The same success, read as data by the callers that name it Success.
 */
class Success<out T>(@JvmField val data: T) : ApiValueResult<T>(data) {
    override fun toString(): String = "Success(data=$data)"
}

class Failure(@JvmField val error: ErrorResponse) : AkamaiResult<Nothing>() {
    override fun toString(): String = "Failure(error=$error)"
}
