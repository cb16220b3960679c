/*
 * Turns one JSON object into the IncludedContent subclass named by its type field, in two passes.
 * First the type string is mapped to a ContentType through the context's enum handling, then a
 * when maps that constant to a model class and the context re-reads the whole object as it. A
 * missing, null or unmapped type ends in a JsonParseException, as does Track.
 */
package fr.zenrevan.nrjnetwork.model.meta

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.MarketingBanner
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.PodcastCategory
import fr.zenrevan.nrjnetwork.model.PodcastCollection
import fr.zenrevan.nrjnetwork.model.Publisher
import fr.zenrevan.nrjnetwork.model.RadioShow
import fr.zenrevan.nrjnetwork.model.Replay
import fr.zenrevan.nrjnetwork.model.Video
import fr.zenrevan.nrjnetwork.model.WallLink
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.WebRadioCategory
import java.lang.reflect.Type

/**
 * Reads an IncludedContent as the model class its "type" names. An unknown or missing type is a
 * parse error.
 */
class IncludedContentDeserializer : JsonDeserializer<IncludedContent> {
    /**
     * A JSON null yields null rather than an error; any other element must be an object, since
     * asJsonObject is called on it.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IncludedContent? {
        if (json.isJsonNull) return null
        val type = json.asJsonObject.get("type")?.takeIf { !it.isJsonNull }?.asString
        // A missing or null type becomes an empty string before the lookup, and a null result
        // throws; for a missing type the message reads "Unknown content type: null".
        val contentType = context.deserialize<ContentType?>(com.google.gson.JsonPrimitive(type ?: ""), ContentType::class.java)
            ?: throw JsonParseException("Unknown content type: $type")
        // The when has no else branch, so a new ContentType constant fails compilation until it
        // gets a class here.
        val cls: Class<out IncludedContent> = when (contentType) {
            ContentType.WebRadio -> WebRadio::class.java
            ContentType.Podcast -> Podcast::class.java
            ContentType.Episode -> Episode::class.java
            ContentType.RadioShow -> RadioShow::class.java
            ContentType.Marketing -> MarketingBanner::class.java
            ContentType.Mixtape -> Mixtape::class.java
            ContentType.Video -> Video::class.java
            ContentType.Replay -> Replay::class.java
            ContentType.Publisher -> Publisher::class.java
            ContentType.PodcastCategory -> PodcastCategory::class.java
            ContentType.PodcastCollection -> PodcastCollection::class.java
            ContentType.WebRadioCategory -> WebRadioCategory::class.java
            ContentType.WallLink -> WallLink::class.java
            ContentType.Brand -> Brand::class.java
            ContentType.Track -> throw JsonParseException("A track is no included content")
        }
        // Reads the same JSON again as cls, which fills the subclass's own type and id fields
        // along with the rest.
        return context.deserialize(json, cls)
    }
}
