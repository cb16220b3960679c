package fr.zenrevan.nrjnetwork.api

import com.google.gson.Gson
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.response.ApiDataList
import fr.zenrevan.nrjnetwork.model.response.ApiObjectList
import fr.zenrevan.nrjnetwork.model.response.ApiWall
import retrofit2.Invocation
import retrofit2.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Builds the body a 204 stands for: an empty list of the kind the called endpoint declares. It is
 * null when the endpoint's body is no list (an empty object has no meaning) or unknown.
 */
fun <T> buildEmptyResponse(response: Response<T>): T? {
    val method = response.raw().request.tag(Invocation::class.java)?.method() ?: return null
    // A suspend method declares its type in the continuation: Continuation<? super Response<X>>.
    var type: Type = method.genericParameterTypes.lastOrNull() ?: return null
    if (type is ParameterizedType) type = type.actualTypeArguments[0]
    if (type is WildcardType) type = type.lowerBounds.firstOrNull() ?: return null
    val responseType = type as? ParameterizedType ?: return null
    val body = responseType.actualTypeArguments[0]
    val raw = (body as? ParameterizedType)?.rawType ?: body
    @Suppress("UNCHECKED_CAST")
    return when (raw) {
        ApiObjectList::class.java -> ApiObjectList(emptyList<Any>())
        ApiDataList::class.java -> ApiDataList(emptyList<Any>(), null)
        ApiWall::class.java -> ApiWall(emptyList<Any>(), null, null)
        else -> null
    } as T?
}

object ResponseHelper {

    fun <T> buildEmptyResponse(response: Response<T>): T? = fr.zenrevan.nrjnetwork.api.buildEmptyResponse(response)

    /**
     * The Failure for an unsuccessful response: status and reason from the error body when it is
     * an ErrorResponse, else the HTTP code and message.
     */
    fun handleErrorResponse(response: Response<*>): Failure {
        val text = response.errorBody()?.charStream()?.readText()
        val error = runCatching { Gson().fromJson(text, ErrorResponse::class.java) }.getOrNull()
        return Failure(ErrorResponse(null, error?.status ?: response.code(), error?.reason ?: response.message()))
    }
}
