/*
 * Reads the optional background_color and border lists from a JSON map and turns each entry into a
 * ColorItem with the matching companion. A missing key leaves that property null instead of an
 * empty list.
 */
package app.layout.model

import com.urbanairship.json.JsonMap
import com.urbanairship.json.optionalList

class CommonViewOverrides(json: JsonMap) {
    val backgroundColor: List<ColorItem>?
    val border: List<ColorItem>?

    init {
        val bgColorProperties =
            json.optionalList("background_color")?.map { jsonValue ->
                ColorItem(jsonValue, BackgroundColorItem.Companion)
            }
        backgroundColor = bgColorProperties

        val borderProperties = json.optionalList("border")?.map { jsonValue ->
            ColorItem(jsonValue, BorderItem.Companion)
        }
        border = borderProperties
    }
}
