package app.webradio

import okhttp3.OkHttpClient

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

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
        // The Z is quoted, so it is matched as a literal character and the time is read as UTC;
        // only second-precision timestamps ending in Z parse.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        gsonBuilder.registerTypeAdapter(Date::class.java, JsonDeserializer<Date> { json, _, _ ->
            try { utcDateFormat().parse(json.asString) } catch (e: ParseException) { throw JsonParseException(e) }
        })
        gsonBuilder.registerTypeAdapter(Date::class.java, JsonSerializer<Date> { src, _, _ ->
            JsonPrimitive(utcDateFormat().format(src))
        })

        // Retrofit requires the base URL to end with a slash. A run or test points the app at
        // another server with the system property "webradio.baseUrl".
        return Retrofit.Builder().client(client)
            .baseUrl(System.getProperty("webradio.baseUrl") ?: "https://players.webradio.example/wr_api3/")
            .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
            .build()
            .create(WebRadioService::class.java)
    }

    private fun utcDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

}
