package app.webradio

import okhttp3.OkHttpClient

import com.google.gson.GsonBuilder

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import fr.zenrevan.nrjnetwork.api.NullableTypeAdapterFactory
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent
import fr.zenrevan.nrjnetwork.model.meta.IncludedContentDeserializer
import fr.zenrevan.nrjnetwork.model.meta.SectionContent
import fr.zenrevan.nrjnetwork.model.meta.SectionContentDeserializer

object WebRadioServiceFactory {

    fun build(client: OkHttpClient): WebRadioService {

        val gsonBuilder = GsonBuilder()

        gsonBuilder.registerTypeAdapter(IncludedContent::class.java, IncludedContentDeserializer())
        gsonBuilder.registerTypeAdapter(SectionContent::class.java, SectionContentDeserializer())
        gsonBuilder.registerTypeAdapterFactory(NullableTypeAdapterFactory())
        // The Z is quoted, so it is matched as a literal character rather than read as an offset;
        // only second-precision timestamps ending in Z parse.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

        // Retrofit requires the base URL to end with a slash. A run or test points the app at
        // another server with the system property "webradio.baseUrl".
        return Retrofit.Builder().client(client)
            .baseUrl(System.getProperty("webradio.baseUrl") ?: "https://players.webradio.example/wr_api3/")
            .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
            .build()
            .create(WebRadioService::class.java)
    }

}
