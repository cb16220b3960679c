/*
 * Maps a JSON string to the MediaType2 entry whose jsonValue equals it, and throws
 * JsonParseException otherwise.
 */
package app.inapp

import app.json.JsonParseException
import com.urbanairship.json.JsonValue

internal class TemplateParser {
    @Throws(JsonParseException::class)
    fun fromJson(value: JsonValue): MediaType2 {
        val templateString = value.requireString()
        // The comparison is exact and case-sensitive, and the first declared match wins.
        val template = MediaType2.entries.firstOrNull { it.jsonValue == templateString }
        if (template == null) {
            throw JsonParseException(
                "Invalid template value $templateString"
            )
        }
        return template
    }
}
