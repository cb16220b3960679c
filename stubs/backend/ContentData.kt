/*
 * Stand-in for the content API's data: the JSON files of stubs/backend/data, read once.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File

/**
 * The content as the data files hold it. Keys that start with "_" are the server's own links
 * (categories, track lists, ids of related content); they never go out in an answer.
 */
class ContentData(
    val app: JsonObject,
    val brands: List<JsonObject>,
    val webradios: List<JsonObject>,
    val podcasts: List<JsonObject>,
    val episodes: List<JsonObject>,
    val radioshows: List<JsonObject>,
    val mixtapes: List<JsonObject>,
    val videos: List<JsonObject>,
    val catalog: JsonObject,
    val screens: JsonObject,
    val programs: JsonObject,
) {
    /** Every object a response may include or a search may find, by its type. */
    fun byType(type: String): List<JsonObject> = when (type) {
        "brand" -> brands
        "webradio" -> webradios
        "podcast" -> podcasts
        "episode" -> episodes
        "radioshow" -> radioshows
        "mixtape" -> mixtapes
        "video" -> videos
        else -> catalogList(type)
    }

    fun catalogList(type: String): List<JsonObject> =
        catalog.getAsJsonArray(type)?.map { it.asJsonObject } ?: emptyList()

    fun find(type: String, id: Int): JsonObject? = byType(type).firstOrNull { it.get("id").asInt == id }

    companion object {
        /**
         * Reads the data files; the media paths they give ("/media/...", served by MediaBackend)
         * become urls on [base], the server's own address.
         */
        fun load(dir: File, base: String = ""): ContentData {
            fun media(e: JsonElement): JsonElement = when {
                e.isJsonObject -> JsonObject().apply { e.asJsonObject.entrySet().forEach { add(it.key, media(it.value)) } }
                e.isJsonArray -> JsonArray().apply { e.asJsonArray.forEach { add(media(it)) } }
                e.isJsonPrimitive && e.asJsonPrimitive.isString && e.asString.startsWith(MediaBackend.PATH) ->
                    JsonPrimitive(base.removeSuffix("/") + e.asString)
                else -> e
            }
            fun read(name: String): JsonElement = media(File(dir, name).reader().use { JsonParser.parseReader(it) })
            fun list(name: String): List<JsonObject> = (read(name) as JsonArray).map { it.asJsonObject }
            return ContentData(
                app = read("app.json").asJsonObject,
                brands = list("brands.json"),
                webradios = list("webradios.json"),
                podcasts = list("podcasts.json"),
                episodes = list("episodes.json"),
                radioshows = list("radioshows.json"),
                mixtapes = list("mixtapes.json"),
                videos = list("videos.json"),
                catalog = read("catalog.json").asJsonObject,
                screens = read("screens.json").asJsonObject,
                programs = read("programs.json").asJsonObject,
            )
        }
    }
}
