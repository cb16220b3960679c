package fr.zenrevan.nrjnetwork.api

import android.content.Context
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

/**
 * Builds the HTTP client the content API shares: responses cached on disk, and every request
 * naming the app that sends it (x-app-id). debug also logs each call's URL and status.
 */
object ApiBuilder {

    private const val CACHE_SIZE = 10L * 1024 * 1024

    fun build(context: Context, appId: String, debug: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .cache(Cache(File(context.cacheDir, "api"), CACHE_SIZE))
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("x-app-id", appId).build())
            }
        if (debug) {
            builder.addInterceptor { chain ->
                val response = chain.proceed(chain.request())
                timber.log.Timber.tag("Api").d("${chain.request().method} ${chain.request().url} -> ${response.code}")
                response
            }
        }
        return builder.build()
    }
}
