package app.library

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.cards.LibraryCard
import app.theme.AppColors
import app.theme.AppDimens
import app.theme.AppTypography
import fr.zenrevan.nrj.R
import java.util.Locale
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import app.cards.PodcastSquareCard
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.search.ui.SearchUiState
import app.webradio.WebradioSquareCard
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.WebRadio
import org.koin.androidx.compose.koinViewModel
import placeholder.isTablet
import podcast.PodcastStatusUpdater

/**
 * The cards above the podcasts of the library (the episodes begun, the latest episodes of the
 * followed podcasts, the downloaded episodes), as the library's loading screen draws them; each
 * opens its list through NavigationAction (cases 2, 3 and 4), which also sends the list's screen event.
 */
@Composable
fun LibraryCardsHeader(navigator: Navigator? = null) {
    val libraryViewModel: LibraryViewModel = koinViewModel()
    Column(modifier = Modifier) {
        Spacer(Modifier.height(16.dp))
        LibraryCard(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            iconResId = R.drawable.ic_play_bold,
            text = stringResource(R.string.title_resume_wait),
            onClick = { NavigationAction(navigator, libraryViewModel, 2).invoke() }
        )
        Spacer(Modifier.height(8.dp))
        LibraryCard(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            iconResId = R.drawable.ic_favorite,
            text = stringResource(R.string.favorite_short),
            onClick = { NavigationAction(navigator, libraryViewModel, 3).invoke() }
        )
        Spacer(Modifier.height(8.dp))
        LibraryCard(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            iconResId = R.drawable.ic_download,
            text = stringResource(R.string.download),
            onClick = { NavigationAction(navigator, libraryViewModel, 4).invoke() }
        )
    }
}

/** Rows of the library's lists, chosen by [caseId]. Case 1: the podcasts' header cards. */
class LibraryItemContent(
    private val navigator: Navigator?,
    private val caseId: Int,
    private val state: SearchUiState.WallUiStateSuccess<*>? = null,
    private val actions: PodcastStatusUpdater? = null,
) : (LazyItemScope, Composer, Int) -> Unit {

    /** Kind 0: the podcasts the user follows in [state] (case 2); kind 1: the web radios (case 3). */
    constructor(state: SearchUiState.WallUiStateSuccess<*>, actions: PodcastStatusUpdater, kind: Int) :
        this(null, kind + 2, state, actions)

    private val content: @Composable LazyItemScope.() -> Unit = {
        when (caseId) {
            1 -> LibraryCardsHeader(navigator)
            2 -> FollowedPodcasts(state!!.data as List<Podcast>)
            3 -> FollowedWebradios(state!!.data as List<WebRadio>)
            else -> throw IllegalArgumentException("caseId")
        }
    }

    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        // A held composable lambda is a ComposableLambda, called with the receiver, Composer and Int.
        (content as ComposableLambda).invoke(p1, p2, p3)
    }
}

/** The library's fixed rows that capture nothing. */
object LibrarySingletons {
    /** The title over the followed podcasts. */
    val header: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.favorite_short).uppercase(Locale.ROOT),
            modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
            color = AppColors.sectionTitle,
            style = AppTypography.sectionTitle
        )
    }

    /** The space under the last row, clear of the bottom bar. */
    val footer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp + AppDimens.bottomPadding))
    }
}

/** The followed podcasts, two to a row (three on tablets): a tap opens the podcast, more its actions. */
@Composable
private fun FollowedPodcasts(podcasts: List<Podcast>) {
    val mainViewModel: MainViewModel = koinViewModel()
    LibraryGrid(podcasts) { podcast ->
        PodcastSquareCard(
            imageUrl = podcast.artworkImage.orEmpty(),
            title = podcast.name,
            subtitle = podcast.publisher?.name.orEmpty(),
            onClick = { mainViewModel.openPodcast(podcast.id.toString()) },
            onMoreClick = { mainViewModel.showPodcastActionBottomSheet(podcast) }
        )
    }
}

/** The followed web radios, two to a row (three on tablets): a tap plays the radio among them. */
@Composable
private fun FollowedWebradios(webRadios: List<WebRadio>) {
    val mainViewModel: MainViewModel = koinViewModel()
    val playerViewModel: PlayerViewModel = koinViewModel()
    LibraryGrid(webRadios) { webRadio ->
        WebradioSquareCard(
            artworkUrl = webRadio.artworkImage.orEmpty(),
            title = webRadio.name,
            onPlayClick = { playerViewModel.webRadioLauncher(wr = webRadio, webRadios = webRadios, null) },
            onLongClick = { mainViewModel.showWebradioActionBottomSheet(webRadio) },
            onClick = { playerViewModel.webRadioLauncher(wr = webRadio, webRadios = webRadios, null) }
        )
    }
}

@Composable
private fun <T> LibraryGrid(items: List<T>, cell: @Composable (T) -> Unit) {
    val columns = if (isTablet()) 3 else 2
    Column(Modifier.padding(horizontal = 16.dp)) {
        items.chunked(columns).forEach { row ->
            Row(Modifier.fillMaxWidth().padding(bottom = 16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                row.forEach { item -> Box(Modifier.weight(1f)) { cell(item) } }
                repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
