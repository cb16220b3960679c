package fr.synonia.nrj.models.callbacks

/**
 * The answer of a backend call: the body (null when empty), or the failure (a Throwable, or the
 * Response of a non-2xx status) with its message.
 */
abstract class CustomRetrofitCallBack<out T> {
    abstract fun onResponse(response: @UnsafeVariance T?)

    abstract fun onFail(error: Any, msg: String)
}
