/*
 * Wraps Retrofit calls in two styles. getApiResult runs a call synchronously and turns any failure
 * into null. responseAPiWithCallback runs it asynchronously and maps the outcome onto
 * CustomRetrofitCallBack's onResponse and onFail.
 */
package fr.synonia.nrj.rest

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.synonia.nrj.models.callbacks.CustomRetrofitCallBack
import java.io.EOFException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Blocks the calling thread. It returns the body on success, and null for a non-2xx response, an
 * empty body, or an exception (which is logged and sent to Crashlytics).
 */
fun <T> getApiResult(callFunc: Call<T>): T? {
    try {
        val response = callFunc.execute()
        if (response.isSuccessful) {
            return response.body()
        }
    } catch (e : Exception) {
        Log.d("DevLog", e.localizedMessage ?: e.toString())
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    return null
}

fun <T> responseAPiWithCallback(callFunc: Call<T>, callback: CustomRetrofitCallBack<T?>){
    callFunc.enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            when (t) {
                is EOFException -> {
                    callback.onResponse(null)
                }
                else -> {
                    callback.onFail(t, t.localizedMessage ?: t.toString())
                }
            }
        }
        override fun onResponse(call: Call<T>, response: Response<T>) {
            when {
                response.isSuccessful -> {
                    callback.onResponse(response.body())
                }
                else -> {
                    // A non-2xx HTTP response goes to onFail with the Response object itself and
                    // its status message.
                    callback.onFail(response, response.message())
                }
            }
        }
    })

}
