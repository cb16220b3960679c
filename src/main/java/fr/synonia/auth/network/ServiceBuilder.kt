/*
 * Creates a Retrofit implementation of a given interface on a caller-supplied OkHttpClient. The
 * base URL is the "account.baseUrl" system property when set. Response bodies pass an empty-body
 * check before Gson, which reads dates in the pattern given here.
 */
package fr.synonia.auth.network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

class ServiceBuilder<S> {
    companion object {

        fun <S> build(serviceClass: Class<S>, url: String, okHttpClient: OkHttpClient): S {
            return Retrofit.Builder().apply {
                // A run or test points the account SDK elsewhere with "account.baseUrl".
                baseUrl(System.getProperty("account.baseUrl") ?: url)
                // Added before Gson, so Retrofit asks this factory first; it passes non-empty
                // bodies on to Gson.
                addConverterFactory(NullOnEmptyConverterFactory())
                addConverterFactory(
                    GsonConverterFactory.create(GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                            .create())
                )
                client(okHttpClient)
            }.build().create(serviceClass)
        }
    }

    // Returns null for empty response bodies instead of failing in the next converter
    private class NullOnEmptyConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(type: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
            // Looks up the converter registered after this factory for the same type, which here
            // is Gson's.
            val delegate = retrofit!!.nextResponseBodyConverter<Any>(this, type!!, annotations!!)
            // Only a length of exactly 0 yields null; an unknown length (-1) still goes to Gson.
            return Converter<ResponseBody, Any> { body ->
                if (body.contentLength() == 0L) null else delegate.convert(body)
            }
        }
    }
}
