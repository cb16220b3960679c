/*
 * Maps a JSON string to the FetchXmlContinuation entry whose jsonValue equals it. Any other string
 * is rejected with JsonParseException.
 */
package app.inapp

import app.json.JsonParseException
import com.urbanairship.json.JsonValue

internal class DisplayTypeParser {
    @Throws(JsonParseException::class)
    fun fromJson(value: JsonValue): FetchXmlContinuation {
        val displayTypeString = value.requireString()
        // The comparison is exact and case-sensitive, and the first declared match wins.
        val displayType = FetchXmlContinuation.entries.firstOrNull { it.jsonValue == displayTypeString }
        if (displayType == null) {
            throw JsonParseException(
                "Unsupported display type $displayTypeString"
            )
        }
        return displayType
    }
}
