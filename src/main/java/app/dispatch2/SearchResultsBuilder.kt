/*
 * Turns a mixed list of search results into renderables, choosing an item class by the runtime
 * type of each element and adding spacers around them.
 */
package app.dispatch2

import app.renderable.Renderable
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.MarketingBanner
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.RadioShow
import fr.zenrevan.nrjnetwork.model.SearchAutoComplete
import fr.zenrevan.nrjnetwork.model.WebRadio
import timber.log.Timber

object SearchResultsBuilder {

    /**
     * Walks the list once and keeps its order. Element types with no mapping are logged and
     * dropped. Example: [autocomplete A, autocomplete B, podcast] gives [A, B, Spacer(16),
     * PodcastSearchItem], and [podcast] gives [Spacer(4), PodcastSearchItem]. An empty list gives
     * an empty result.
     */
    fun <T : Any> build(list: List<T>): List<Renderable> {
        val renderableListResult = mutableListOf<Renderable>()
        list.forEachIndexed { index, result ->
            val renderable = when (result) {
                is Podcast -> PodcastSearchItem(result)
                is RadioShow -> RadioShowSearchItem(result)
                is Episode -> EpisodeCardContent(result)
                is WebRadio -> WebRadioSearchItem(result)
                is MarketingBanner -> MarketingBannerContent(result)
                is String -> SuggestionItem(result)
                is SearchAutoComplete -> SearchAutoCompleteRenderable(result)
                else -> {
                    // The element is only logged and does not stop the build; the null return
                    // makes the add below skip it.
                    Timber.tag("RenderEngine").e("BuildSearchResult : ${result.javaClass.simpleName} not handled")
                    null
                }
            }
            // Top spacer before a list that does not start with auto-complete suggestions
            if (index == 0 && result !is SearchAutoComplete) {
                // This spacer is added even when the first element is unhandled, so the result can
                // begin with a spacer that has nothing after it.
                renderableListResult.add(SpacerRenderable(4))
            }
            renderable?.let { renderableListResult.add(it) }
            // Separate the auto-complete suggestions from the results that follow them
            if (result is SearchAutoComplete && list.getOrNull(index + 1)?.let { it !is SearchAutoComplete } == true) {
                // This spacer is added only at the last autocomplete entry before a different
                // type; getOrNull returns null at the end of the list, so a trailing autocomplete
                // gets no spacer.
                renderableListResult.add(SpacerRenderable(16))
            }
        }
        return renderableListResult
    }

}
