/*
 * Fills the radio show screen's LazyColumn in a fixed top-to-bottom order: the detail header, the
 * web radio and episode highlight cards, marketing, episodes, an ad banner item, a podcast grid
 * and a closing spacer. Sections backed by null or empty lists are skipped, and several sections
 * are followed by fixed items from NextContinuation. The constructor only stores what the items
 * need. invoke runs as the LazyColumn content and adds the items in order.
 */
package app.radio.ui

import app.alarm.Navigator
import app.alarm.PodcastGridContent
import app.buttons.BadgePosition
import app.core.gridItems
import app.search.ui.DetailItemLambda
import app.search.ui.DetailSectionLambda
import app.settings.SpacerItem
import app.titles.TabExplorerItemContent
import app.wall.render.InteractionHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import android.content.Context
import fr.zenrevan.nrjnetwork.model.EpisodeHighlight
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import fr.zenrevan.nrjnetwork.model.WebRadio

class RadioShowLazyListBuilder(
    private val radioShow: RadioShowDetail,
    private val listState: State<List<Podcast>>,
    private val playingId: String?,
    private val isPlaying: Boolean,
    private val isPlayable: Boolean,
    private val badgePosition: BadgePosition,
    private val onFavorite: (WebRadio, Boolean) -> Unit,
    private val onBack: (WebRadio) -> Unit,
    private val onEpisodeClick: (EpisodeHighlight) -> Unit,
    private val onPodcastClick: (EpisodeHighlight) -> Unit,
    private val onWebRadioClick: Function1<*, Unit>,
    private val adState: InteractionHandler,
    private val showAds: Boolean,
    private val context: Context,
    private val imageLoader: Navigator?,
    private val onCategoryClick: (Podcast) -> Unit,
    private val visibleCount: MutableState<Int>,
    private val topPadding: Dp
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item(content = DetailSectionLambda(radioShow, 13))

        // Web radio highlight
        radioShow.webRadioHighlight?.let { webRadio ->
            lazyListScope.item {
                // A new HighlightCardContent is built each time this item composes, and it is
                // invoked with the item's own LazyItemScope.
                HighlightCardContent(playingId, webRadio, isPlaying, isPlayable, badgePosition, onFavorite, onBack)(this)
            }
            lazyListScope.item(content = NextContinuation.remoteControlConfig)
        }

        // Episode highlight
        lazyListScope.item {
            // This item is added even when the show has no episode highlight; in that case the
            // card returns early and the item stays empty.
            HighlightCardContent(radioShow, playingId, isPlaying, isPlayable, badgePosition, onEpisodeClick, onPodcastClick)(this)
        }

        // Marketing
        if (radioShow.marketings?.isNotEmpty() == true) {
            lazyListScope.item(content = NextContinuation.dependencyCreator)
            lazyListScope.item(content = DetailItemLambda(14, radioShow, onWebRadioClick))
        }

        // This item is added whether or not the marketing block is present.
        lazyListScope.item(content = NextContinuation.afterMarketingItem)

        // Episodes section
        if (radioShow.episodes?.isNotEmpty() == true) {
            lazyListScope.item(content = DetailItemLambda(15, radioShow, adState))
            lazyListScope.item(content = NextContinuation.afterEpisodesItem)
        }

        // Ad banner
        val adBanner = radioShow.adBanner
        // This item is added on every build regardless of showAds; adBanner is passed on as it is.
        lazyListScope.item(content = DetailSectionLambda(adBanner, 14))

        // Podcasts grid
        val podcasts = listState.value
        if (podcasts.isNotEmpty()) {
            lazyListScope.item(content = NextContinuation.podcastsLeadItem)
            lazyListScope.item(content = NextContinuation.podcastsHeaderItem)

            // The screen wrapper fills showAds with its tablet flag, so tablets get four columns.
            val columns = if (showAds) 4 else 2
            val horizontalArrangement = Arrangement.spacedBy(8.dp)
            val modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 26.dp)
            val content = PodcastGridContent(context, imageLoader, onCategoryClick, 2)

            lazyListScope.gridItems(
                podcasts,
                columns,
                modifier,
                horizontalArrangement,
                content
            )

            // More podcasts exist than are currently visible
            val podcastCount = radioShow.podcasts?.size ?: 0
            // The extra item appears while the show has more podcasts than visibleCount, for
            // example 12 podcasts against a count of 6; a null list counts as 0.
            // TabExplorerItemContent receives the MutableState itself rather than its value.
            if (podcastCount > visibleCount.value) {
                lazyListScope.item(content = TabExplorerItemContent(visibleCount, 5))
            }
            lazyListScope.item(content = NextContinuation.afterPodcastsItem)
        }

        // Bottom spacer
        lazyListScope.item { SpacerItem(topPadding, 5)(this) }
    }
}
