/*
 * OkHttp interceptor that logs each request's method and URL before passing it on, then logs again
 * once a response returns.
 */
package fr.synonia.auth.network

import fr.synonia.auth.api.DalnoNo
import okhttp3.Interceptor
import okhttp3.Response

class DebugInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val method = chain.request().method.lowercase()
        val url = chain.request().url.toUri()

        val log =
                "--> Request url: ${method.uppercase()} $url"
        DalnoNo.logD(log)
        // If proceed throws, the exception propagates and the END line is never logged.
        val response = chain.proceed(chain.request())
        val logEnd =
                "<-- END : ${method.uppercase()} $url"
        DalnoNo.logD(logEnd)
        return response
    }
}
