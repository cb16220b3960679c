package fr.zenrevan.nrjnetwork.api

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * Makes every adapter null-safe: a JSON null reads as null and a null writes as JSON null,
 * without reaching the delegate (custom deserializers included).
 */
class NullableTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val delegate = gson.getDelegateAdapter(this, type)
        return delegate.nullSafe()
    }
}
