/*
 * Picks the concrete SectionContent class from the object's section_type string, then lets the
 * Gson context read the whole object as that class. Matching is exact and case-sensitive, and any
 * string not listed throws. webradio_list and webradio_recently_listened map to classes with the
 * same fields, so only the string tells those two apart.
 */
package fr.zenrevan.nrjnetwork.model.meta

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fr.zenrevan.nrjnetwork.model.SectionAdBanner
import fr.zenrevan.nrjnetwork.model.SectionEpisodeList
import fr.zenrevan.nrjnetwork.model.SectionExplorerRecentlyPlayed
import fr.zenrevan.nrjnetwork.model.SectionLiveRadioShow
import fr.zenrevan.nrjnetwork.model.SectionPodcastCategoryList
import fr.zenrevan.nrjnetwork.model.SectionPodcastHero
import fr.zenrevan.nrjnetwork.model.SectionPodcastHighlight
import fr.zenrevan.nrjnetwork.model.SectionPodcastList
import fr.zenrevan.nrjnetwork.model.SectionPublisherList
import fr.zenrevan.nrjnetwork.model.SectionReplayList
import fr.zenrevan.nrjnetwork.model.SectionVideoHighlight
import fr.zenrevan.nrjnetwork.model.SectionWallLinkList
import fr.zenrevan.nrjnetwork.model.SectionWebRadioCategoryList
import fr.zenrevan.nrjnetwork.model.SectionWebRadioHighlight
import fr.zenrevan.nrjnetwork.model.SectionWebRadioList
import fr.zenrevan.nrjnetwork.model.SectionWebradioRecentlyListened
import java.lang.reflect.Type

/**
 * Reads a SectionContent as the section class its "section_type" names; an unknown section type
 * is a parse error.
 */
class SectionContentDeserializer : JsonDeserializer<SectionContent> {
    /**
     * Unlike IncludedContentDeserializer, a JSON null or any non-object throws here rather than
     * giving null.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SectionContent {
        if (!json.isJsonObject) throw JsonParseException("A section must be an object")
        // A missing section_type gives null and falls to the else branch, so it throws like an
        // unknown string; for example, "podcast_list" selects SectionPodcastList.
        val cls: Class<out SectionContent> = when (json.asJsonObject.get("section_type")?.asString) {
            "webradio_list" -> SectionWebRadioList::class.java
            "webradio_recently_listened" -> SectionWebradioRecentlyListened::class.java
            "webradio_category_list" -> SectionWebRadioCategoryList::class.java
            "episode_list" -> SectionEpisodeList::class.java
            "podcast_list" -> SectionPodcastList::class.java
            "podcast_category_list" -> SectionPodcastCategoryList::class.java
            "publisher_list" -> SectionPublisherList::class.java
            "replay_list" -> SectionReplayList::class.java
            "wall_link_list" -> SectionWallLinkList::class.java
            "ad_banner" -> SectionAdBanner::class.java
            "explorer_recently_played" -> SectionExplorerRecentlyPlayed::class.java
            "live_radio_show" -> SectionLiveRadioShow::class.java
            "podcast_highlight" -> SectionPodcastHighlight::class.java
            "webradio_highlight" -> SectionWebRadioHighlight::class.java
            "video_highlight" -> SectionVideoHighlight::class.java
            "podcast_hero" -> SectionPodcastHero::class.java
            else -> throw JsonParseException("Unknown section type")
        }
        // The delegated read targets the subclass, so that class's own SerializedName mapping
        // applies to the same JSON.
        return context.deserialize(json, cls)
    }
}
