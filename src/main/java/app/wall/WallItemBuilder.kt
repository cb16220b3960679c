/*
 * Turns a list of network model objects into wall cells. The runtime type of the first element
 * picks the cell class, and each element becomes one cell that is also given the whole list. If
 * the first element is null or of an unhandled type, no cells are produced and an error is logged
 * once per element.
 */
package app.wall

import app.ui.actions.DefaultLambda
import app.ui.actions.WallCellEpisode
import app.ui.actions.WallCellMixtape
import app.ui.actions.WallCellPodcast
import app.ui.actions.WallCellPodcastCategory
import app.ui.actions.WallCellPodcastCollection
import app.ui.actions.WallCellPublisher
import app.ui.actions.WallCellReplay
import app.ui.actions.WallLinkCell
import app.ui.actions.WebRadioCategoryCell
import app.ui.actions.WebRadioCell
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.PodcastCategory
import fr.zenrevan.nrjnetwork.model.PodcastCollection
import fr.zenrevan.nrjnetwork.model.Publisher
import fr.zenrevan.nrjnetwork.model.Replay
import fr.zenrevan.nrjnetwork.model.SectionListLayout
import fr.zenrevan.nrjnetwork.model.WallLink
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.WebRadioCategory
import timber.log.Timber

object WallItemBuilder {
    /**
     * Expects every element to share the first element's type. The per-item cast throws
     * ClassCastException otherwise, and the list cast is unchecked.
     */
    fun <T> build(list:List<T>):List<DefaultLambda>{

       return list.mapNotNull { item ->

            // The cell type is chosen from the first element of the list
            val firstItem = list.elementAtOrNull(0)
            var lambda: DefaultLambda? = null

            when(firstItem){
                is WebRadio-> {
                    lambda = WebRadioCell( item as WebRadio, list as List<WebRadio>)
                }
                is WebRadioCategory-> {
                    lambda = WebRadioCategoryCell(item as WebRadioCategory,list as List<WebRadioCategory>)
                }
                is Podcast -> {
                    lambda = WallCellPodcast(item as Podcast, list as List<Podcast>)
                }
                is PodcastCategory -> {
                    lambda = WallCellPodcastCategory(item as PodcastCategory, list as List<PodcastCategory>)
                }
                is PodcastCollection-> {
                    lambda = WallCellPodcastCollection(item as PodcastCollection, list as List<PodcastCollection>)
                }
                is Publisher-> {
                    lambda = WallCellPublisher(item as Publisher, list as List<Publisher>)
                }
                is Replay-> {
                    lambda=WallCellReplay(item as Replay, list as List<Replay>)
                }
                is Episode-> {
                    lambda=WallCellEpisode(item as Episode, list as List<Episode>)
                }
                is WallLink-> {
                    lambda = WallLinkCell(item as WallLink, list as List<WallLink>)
                }
                is Mixtape-> {
                    lambda = WallCellMixtape(item as Mixtape, list as List<Mixtape>)
                }
                    else -> {
                        // Example: for the list [null, x], the first element is null, so "Null
                        // item in wall array" is logged twice and nothing is returned.
                        val anyItem = list.elementAtOrNull(0)
                    when (anyItem) {
                        null -> Timber.tag("RenderEngine").e("Null item in wall array")
                        else -> Timber.tag("RenderEngine").e("Missing list renderable : ${anyItem::class.java.simpleName} ${SectionListLayout.HorizontalGrid}")
                    }
                }
            }

            // mapNotNull drops a null here, so an unhandled list gives an empty result instead of
            // failing.
            lambda
    }
    }
}
