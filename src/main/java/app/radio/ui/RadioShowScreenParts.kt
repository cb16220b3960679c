package app.radio.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.buttons.BadgePosition
import app.theme.AppColors
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.RadioShowDetail

/** The toolbar's "more" button. */
@Composable
fun MoreButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(painterResource(R.drawable.ic_more_vertical), contentDescription = null, tint = AppColors.toolbarContent)
    }
}

/**
 * The radio show screen while it loads: the header's skeleton, then the episode and web radio
 * highlight skeletons with the play button at [playButtonConfig].
 */
@Composable
fun PodcastDetailContent(playButtonConfig: BadgePosition) {
    LazyColumn(Modifier.fillMaxSize()) {
        item { FakeHeaderSectionRadioShowDetail() }
        item { PlaceholderHighlightContent(playButtonConfig, 0)(this) }
        item { PlaceholderHighlightContent(playButtonConfig, 1)(this) }
    }
}

/** The show's podcasts as far as the list shows them: the first [visibleCount] of them. */
fun radioShowContent(radioShowDetail: RadioShowDetail, visibleCount: MutableState<Int>): List<Podcast> =
    radioShowDetail.podcasts.orEmpty().take(visibleCount.value)
