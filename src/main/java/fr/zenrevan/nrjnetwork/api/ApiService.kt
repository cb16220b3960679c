package fr.zenrevan.nrjnetwork.api

import app.webradio.DefaultWebRadioApi
import app.webradio.WebRadioService
import app.webradio.WebRadioServiceFactory
import fr.zenrevan.nrjnetwork.model.AppConfiguration
import okhttp3.OkHttpClient
import retrofit2.HttpException

/**
 * The app's entry to the content API: every WebRadioApi call, the Retrofit service itself
 * (client.service) and the WebRadioApi (repository.api), all asking for the given API version.
 * The app configuration is kept once loaded.
 */
class ApiService private constructor(
    val api: WebRadioApi,
    val service: WebRadioService,
    val version: ApiVersion,
) : WebRadioApi by api {

    constructor(okHttpClient: OkHttpClient, version: ApiVersion) :
        this(okHttpClient.withVersion(version), version, Unit)

    private constructor(client: OkHttpClient, version: ApiVersion, @Suppress("UNUSED_PARAMETER") versioned: Unit) :
        this(DefaultWebRadioApi(client), WebRadioServiceFactory.build(client), version)

    val client: ApiService
        get() = this

    val repository: ApiService
        get() = this

    val webRadioApi: ApiService
        get() = this

    val podcastApi: ApiService
        get() = this

    @Volatile
    private var appConfiguration: AppConfiguration? = null

    /**
     * The app configuration, loaded once; refresh loads it again. An unsuccessful response
     * throws HttpException, a network failure its IOException.
     */
    suspend fun getAppConfiguration(refresh: Boolean): AppConfiguration {
        appConfiguration?.takeIf { !refresh }?.let { return it }
        val response = api.getAppConfiguration()
        val body = response.body()
        if (!response.isSuccessful || body == null) throw HttpException(response)
        appConfiguration = body.data
        return body.data
    }
}

private fun OkHttpClient.withVersion(version: ApiVersion): OkHttpClient =
    newBuilder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().header("x-accept-version", version.value).build())
    }.build()
