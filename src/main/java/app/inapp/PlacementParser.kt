/*
 * Maps a JSON string to the ProcessNextState entry with an equal jsonValue. That result is the
 * type that ConfigurableComponent stores as its config.
 */
package app.inapp

import app.json.JsonParseException
import com.urbanairship.json.JsonValue

class PlacementParser {
    @Throws(JsonParseException::class)
    fun fromJson(value: JsonValue): ProcessNextState {
        val placementString = value.requireString()
        // An unmatched string throws JsonParseException, and the first declared match wins.
        val placement = ProcessNextState.entries.firstOrNull { it.jsonValue == placementString }
        if (placement == null) {
            throw JsonParseException(
                "Invalid placement value $placementString"
            )
        }
        return placement
    }
}
