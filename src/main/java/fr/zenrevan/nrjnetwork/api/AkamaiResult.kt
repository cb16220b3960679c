package fr.zenrevan.nrjnetwork.api

import fr.zenrevan.nrjnetwork.model.ErrorResponse

/**
 * The outcome of an API call, as the callers turn a Retrofit response into it: a Success (also
 * named ApiValueResult) or a Failure carrying the ErrorResponse.
 */
sealed class AkamaiResult<out T>

/**
 * A call that gave its value; callers read it as data or as value.
 */
class Success<out T>(@JvmField val data: T) : AkamaiResult<T>() {
    @JvmField
    val value: T = data

    override fun toString(): String = "Success(data=$data)"
}

typealias ApiValueResult<T> = Success<T>

class Failure(@JvmField val error: ErrorResponse) : AkamaiResult<Nothing>() {
    override fun toString(): String = "Failure(error=$error)"
}
