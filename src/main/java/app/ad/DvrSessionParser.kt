/*
 * Turns a JSON string into a DvrSession using a Moshi adapter built on each call, and returns null
 * when parsing throws.
 */
package app.ad

import com.obleno.core.streaming.internal.model.DvrSession
import com.squareup.moshi.Moshi

class DvrSessionParser {

    fun fromJson(json: String): DvrSession? {
        try {
            val moshi: Moshi = Moshi.Builder().build()
            return moshi.adapter(DvrSession::class.java).fromJson(json)
        } catch (e: Exception) {
            // Unparseable input yields no session.
        }

        return null
    }
}
