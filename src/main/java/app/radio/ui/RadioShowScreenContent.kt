/*
 * Turns a radio show detail into its scrollable screen. The class keeps every value and callback
 * the list needs. When invoked, it lays out a full-size LazyColumn whose content is a
 * RadioShowLazyListBuilder built from those values. The top-level composable adapts the caller's
 * callbacks, which take ids, episodes and podcasts, to the highlight and web radio forms the
 * builder expects. It then builds the class and invokes it at once.
 */
package app.radio.ui

import androidx.compose.foundation.layout.BoxScope
import app.alarm.Navigator
import app.buttons.BadgePosition
import app.theme.AppColors
import app.wall.render.InteractionHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import android.content.Context
import fr.zenrevan.nrjnetwork.model.EpisodeHighlight
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.MarketingBanner
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.unit.dp

/**
 * listState and visibleCount are kept as State objects, so the builder reads their current values
 * itself.
 */
class RadioShowScreenContent(
    private val radioShow: RadioShowDetail,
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
    private val listState: State<List<Podcast>>,
    private val visibleCount: MutableState<Int>
) {

    @Composable
    operator fun invoke(scaffoldScope: BoxScope, dp1: Dp, dp2: Dp, lazyListState: LazyListState) {
        // The column fills its parent and animates changes in its content's size.
        val modifier = Modifier
            .background(AppColors.background)
            .fillMaxWidth()
            .fillMaxHeight()
            .animateContentSize()

        LazyColumn(
            modifier = modifier,
            state = lazyListState,
            content = RadioShowLazyListBuilder(
                radioShow,
                listState,
                playingId,
                isPlaying,
                isPlayable,
                badgePosition,
                onFavorite,
                onBack,
                onEpisodeClick,
                onPodcastClick,
                onWebRadioClick,
                adState,
                showAds,
                context,
                imageLoader,
                onCategoryClick,
                visibleCount,
                dp2
            )
        )
    }
}

/**
 * The radio show screen's form of the content: the web radio highlight's play button reports the
 * radio's id, its card the radio; the episode highlight's card opens the episode and its play
 * button toggles it; the marketing banners open their page; the podcasts grid (two columns, four
 * on a tablet) opens a podcast by its id and shows [visibleRemoteEpisodesCount] of them at first.
 */
@Composable
fun BoxScope.RadioShowScreenContent(
    radioShowDetail: RadioShowDetail,
    playingId: String?,
    isPlaying: Boolean,
    showAds: Boolean,
    playButtonConfig: BadgePosition,
    onWebRadioClick: (String, Boolean) -> Unit,
    onWebRadioLongClick: (WebRadio) -> Unit,
    onEpisodeClick: (Episode) -> Unit,
    onEpisodeActionClick: (Episode) -> Unit,
    onMarketingClick: (MarketingBanner) -> Unit,
    interactionHandler: InteractionHandler,
    isTablet: Boolean,
    context: Context,
    navigator: Navigator?,
    onPodcastClick: (String) -> Unit,
    radioShowContent: State<List<Podcast>>,
    visibleRemoteEpisodesCount: MutableState<Int>,
) {
    // Arguments fill the class constructor by position. true fills isPlayable, so play buttons
    // depend only on the playing id. isTablet fills showAds, giving four grid columns on tablets.
    // onMarketingClick fills onWebRadioClick, and interactionHandler fills adState. The web radio
    // card's click goes to onWebRadioLongClick. Its play click sends the radio's id as text plus
    // whether that radio is the one playing, e.g. ("7", true). The episode card's click reaches
    // onEpisodeActionClick, while its play and favorite clicks reach onEpisodeClick. Both Dp
    // arguments are 0.dp, and the list state is remembered here.
    RadioShowScreenContent(
        radioShowDetail,
        playingId,
        isPlaying,
        true,
        playButtonConfig,
        { webRadio: WebRadio, playing: Boolean -> onWebRadioClick(webRadio.id.toString(), playing) },
        onWebRadioLongClick,
        { highlight: EpisodeHighlight -> onEpisodeActionClick(highlight.episode) },
        { highlight: EpisodeHighlight -> onEpisodeClick(highlight.episode) },
        onMarketingClick,
        interactionHandler,
        isTablet,
        context,
        navigator,
        { podcast: Podcast -> onPodcastClick(podcast.id.toString()) },
        radioShowContent,
        visibleRemoteEpisodesCount,
    )(this, 0.dp, 0.dp, rememberLazyListState())
}
