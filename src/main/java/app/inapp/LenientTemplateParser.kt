/*
 * Maps a JSON string to the FetchContinuation entry with an equal jsonValue. It throws
 * JsonParseException when no entry matches.
 */
package app.inapp

import app.json.JsonParseException
import com.urbanairship.json.JsonValue

internal class LenientTemplateParser {
    fun fromJson(value: JsonValue): FetchContinuation {
        val templateString = value.requireString()
        // The match is exact, and the first declared entry wins.
        val template = FetchContinuation.entries.firstOrNull { it.jsonValue == templateString }
        if (template == null) {
            throw JsonParseException(
                "Invalid template value $templateString"
            )
        }
        return template
    }
}
