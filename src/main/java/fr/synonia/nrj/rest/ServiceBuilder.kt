package fr.synonia.nrj.rest

import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Makes the legacy backend's Retrofit services over the app's HTTP client, for a base URL the
 * caller reads from its settings (R.string.mts_base_url, ...).
 */
class ServiceBuilder<S> private constructor(private val serviceClass: Class<S>) {

    fun build(baseUrl: String): S = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(NRJOkHttpClient.getInstance().okHttpClient.build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build()
            .create(serviceClass)

    companion object {
        @JvmStatic
        fun <S> create(serviceClass: Class<S>): ServiceBuilder<S> = ServiceBuilder(serviceClass)
    }
}
