/*
 * Packs a title and a typed list of network model items into one navigation argument, and rebuilds
 * it again. buildWallStaticParams picks a concrete subclass from the runtime type of a list's
 * first item, and getArgValue turns any instance into URI-encoded JSON. parseArgs and
 * parseArgValueTyped rebuild an instance once the caller names the concrete class, as a
 * discriminator string or a type parameter. Each Gson instance is built fresh with the same two
 * type adapters.
 */
package app.alarm

import android.net.Uri

import com.google.gson.GsonBuilder

import fr.zenrevan.nrj.ui.navigation.EpisodeWallStaticParams
import fr.zenrevan.nrj.ui.navigation.PodcastCategoryWallStaticParams
import fr.zenrevan.nrj.ui.navigation.PodcastCollectionWallStaticParams
import fr.zenrevan.nrj.ui.navigation.PodcastWallStaticParams
import fr.zenrevan.nrj.ui.navigation.PublisherWallStaticParams
import fr.zenrevan.nrj.ui.navigation.ReplayWallStaticParams
import fr.zenrevan.nrj.ui.navigation.WallLinkWallStaticParams
import fr.zenrevan.nrj.ui.navigation.WebRadioCategoryWallStaticParams
import fr.zenrevan.nrj.ui.navigation.WebRadioWallStaticParams
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.PodcastCategory
import fr.zenrevan.nrjnetwork.model.PodcastCollection
import fr.zenrevan.nrjnetwork.model.Publisher
import fr.zenrevan.nrjnetwork.model.Replay
import fr.zenrevan.nrjnetwork.model.WallLink
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.WebRadioCategory
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent
import fr.zenrevan.nrjnetwork.model.meta.IncludedContentDeserializer
import fr.zenrevan.nrjnetwork.model.meta.SectionContent
import fr.zenrevan.nrjnetwork.model.meta.SectionContentDeserializer

/**
 * Base of the per-model params types. title is a constructor property here, so Gson writes and
 * reads it as a field of this base class alongside each subclass's own fields.
 */
abstract class WallStaticParams(val title: String) {

    companion object {
        /**
         * Dispatches on the runtime type of the first element only. An empty list, or a first
         * element of an unlisted type, gives null through the else branch. Because generic types
         * are erased, each cast to List<X> is unchecked and passes the same list object on without
         * examining later elements. Example: a list starting with a Podcast yields
         * PodcastWallStaticParams(title, list), while emptyList<Podcast>() yields null.
         */
        fun <T> buildWallStaticParams(title: String, list: List<T>): WallStaticParams? =
            when (list.firstOrNull()) {
                is WebRadio -> WebRadioWallStaticParams(title, list as List<WebRadio>)
                is Podcast -> PodcastWallStaticParams(title, list as List<Podcast>)
                is PodcastCategory -> PodcastCategoryWallStaticParams(
                    title,
                    list as List<PodcastCategory>
                )

                is PodcastCollection -> PodcastCollectionWallStaticParams(
                    title,
                    list as List<PodcastCollection>
                )

                is Publisher -> PublisherWallStaticParams(title, list as List<Publisher>)
                is Replay -> ReplayWallStaticParams(title, list as List<Replay>)
                is Episode -> EpisodeWallStaticParams(title, list as List<Episode>)
                is WallLink -> WallLinkWallStaticParams(title, list as List<WallLink>)
                is WebRadioCategory -> WebRadioCategoryWallStaticParams(
                    title,
                    list as List<WebRadioCategory>
                )

                else -> null
            }

        /**
         * Rebuilds params from JSON whose concrete class is named by discriminator, matched
         * exactly against nine fixed strings, the same nine model types buildWallStaticParams
         * handles. A null jsonObject or an unrecognised discriminator falls through to null.
         * Malformed JSON is not caught, so Gson's JsonSyntaxException reaches the caller. Example:
         * ("Replay", json) becomes ReplayWallStaticParams, while ("replay", json) returns null
         * because the comparison is case-sensitive.
         */
        fun parseArgs(discriminator: String?, jsonObject: String?): WallStaticParams? {
            return when {
                discriminator == "WebRadio" &&
                        jsonObject != null -> GsonBuilder().apply {
                    // IncludedContent and SectionContent get these registered adapters in place of
                    // Gson's reflective default wherever those types occur in the target class's
                    // fields. Every branch registers the same pair.
                    registerTypeAdapter(
                        IncludedContent::class.java,
                        IncludedContentDeserializer()
                    )
                    registerTypeAdapter(
                        SectionContent::class.java,
                        SectionContentDeserializer()
                    )
                }.create().fromJson(jsonObject, WebRadioWallStaticParams::class.java)

                discriminator == "WebRadioCategory" &&
                        jsonObject != null -> GsonBuilder().apply {
                    registerTypeAdapter(
                        IncludedContent::class.java,
                        IncludedContentDeserializer()
                    )
                    registerTypeAdapter(
                        SectionContent::class.java,
                        SectionContentDeserializer()
                    )
                }.create().fromJson(jsonObject, WebRadioCategoryWallStaticParams::class.java)

                discriminator == "Podcast" &&
                        jsonObject != null -> GsonBuilder().apply {
                    registerTypeAdapter(
                        IncludedContent::class.java,
                        IncludedContentDeserializer()
                    )
                    registerTypeAdapter(
                        SectionContent::class.java,
                        SectionContentDeserializer()
                    )
                }.create().fromJson(jsonObject, PodcastWallStaticParams::class.java)

                discriminator == "PodcastCategory" &&
                        jsonObject != null -> GsonBuilder().apply {
                    registerTypeAdapter(
                        IncludedContent::class.java,
                        IncludedContentDeserializer()
                    )
                    registerTypeAdapter(
                        SectionContent::class.java,
                        SectionContentDeserializer()
                    )
                }.create().fromJson(jsonObject, PodcastCategoryWallStaticParams::class.java)

                discriminator == "PodcastCollection" &&
                        jsonObject != null -> GsonBuilder().apply {
                    registerTypeAdapter(
                        IncludedContent::class.java,
                        IncludedContentDeserializer()
                    )
                    registerTypeAdapter(
                        SectionContent::class.java,
                        SectionContentDeserializer()
                    )
                }.create().fromJson(jsonObject, PodcastCollectionWallStaticParams::class.java)

                discriminator == "Publisher" &&
                        jsonObject != null -> GsonBuilder().apply {
                    registerTypeAdapter(
                        IncludedContent::class.java,
                        IncludedContentDeserializer()
                    )
                    registerTypeAdapter(
                        SectionContent::class.java,
                        SectionContentDeserializer()
                    )
                }.create().fromJson(jsonObject, PublisherWallStaticParams::class.java)

                discriminator == "Replay" &&
                        jsonObject != null -> GsonBuilder().apply {
                    registerTypeAdapter(
                        IncludedContent::class.java,
                        IncludedContentDeserializer()
                    )
                    registerTypeAdapter(
                        SectionContent::class.java,
                        SectionContentDeserializer()
                    )
                }.create().fromJson(jsonObject, ReplayWallStaticParams::class.java)

                discriminator == "Episode" &&
                        jsonObject != null -> GsonBuilder().apply {
                    registerTypeAdapter(
                        IncludedContent::class.java,
                        IncludedContentDeserializer()
                    )
                    registerTypeAdapter(
                        SectionContent::class.java,
                        SectionContentDeserializer()
                    )
                }.create().fromJson(jsonObject, EpisodeWallStaticParams::class.java)

                // Last recognised discriminator. The else below covers every other string and any
                // null jsonObject.
                discriminator == "WallLink" &&
                        jsonObject != null -> GsonBuilder().apply {
                    registerTypeAdapter(
                        IncludedContent::class.java,
                        IncludedContentDeserializer()
                    )
                    registerTypeAdapter(
                        SectionContent::class.java,
                        SectionContentDeserializer()
                    )
                }.create().fromJson(jsonObject, WallLinkWallStaticParams::class.java)

                else -> null
            }
        }

        /**
         * Typed variant for callers that already know the subclass. Reified T lets T::class.java
         * reach Gson at runtime, which is why the function must be inline. A null value returns
         * null without touching Gson. T is not checked against the content, so the JSON is read as
         * whatever class the caller names.
         */
        inline fun <reified T : WallStaticParams> parseArgValueTyped(value: String?): T? =
            value?.let { jsonObject ->
                GsonBuilder().apply {
                    registerTypeAdapter(
                        IncludedContent::class.java,
                        IncludedContentDeserializer()
                    )
                    registerTypeAdapter(
                        SectionContent::class.java,
                        SectionContentDeserializer()
                    )
                }.create().fromJson(jsonObject, T::class.java)
            }
    }

    /**
     * key and baseType are abstract and so have no field in this class. Gson reads and writes
     * fields, so they reach the JSON only if a subclass stores them in one.
     */
    abstract val key: String
    abstract val baseType: String

    // Serialises these params to a URI-encoded JSON navigation argument.
    fun getArgValue(): String = GsonBuilder().apply {
        // toJson(this) serialises by the runtime class of this, so the subclass's fields are
        // written along with title. The same adapters as in the readers are registered, so both
        // directions share one Gson setup. Uri.encode then percent-escapes everything but letters,
        // digits and -_.!~*'(), so {"title":"A"} becomes %7B%22title%22%3A%22A%22%7D and can sit
        // inside a route string.
        registerTypeAdapter(
            IncludedContent::class.java,
            IncludedContentDeserializer()
        )
        registerTypeAdapter(
            SectionContent::class.java,
            SectionContentDeserializer()
        )
    }.create().toJson(this).run (Uri::encode)
}
