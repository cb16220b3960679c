package app.podcast.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.error.WallErrorScreen
import app.radio.ui.FakeHeaderSectionRadioShowDetail
import app.radio.ui.MoreButton
import app.theme.AppColors
import app.titles.TabItems
import androidx.compose.foundation.lazy.LazyColumn
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.ErrorResponse

/**
 * The podcast detail's toolbar actions: the follow button, filled while [showPlay] (the podcast is
 * followed; a tap asks for the other state through [onLikeClick]), then the more button.
 */
@Composable
fun PodcastDetailTopBarActions(
    uiState: PodcastDetailContent,
    showPlay: Boolean,
    onLikeClick: (Boolean) -> Unit,
    onMoreClick: () -> Unit
) {
    Row {
        IconButton(onClick = { onLikeClick(!showPlay) }) {
            Icon(
                painterResource(R.drawable.ic_favorite),
                contentDescription = uiState.detail.name,
                tint = if (showPlay) AppColors.primary else AppColors.toolbarContent
            )
        }
        MoreButton(onClick = onMoreClick)
    }
}

/** The podcast detail while it loads: the header's skeleton, then placeholder episode rows. */
@Composable
fun PodcastDetailLoading() {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item { FakeHeaderSectionRadioShowDetail() }
        item(content = TabItems.singleItemContent)
        items(6, itemContent = TabItems.listItemContent)
    }
}

/** The podcast detail when its loading failed: the error screen for [error]. */
@Composable
fun PodcastDetailError(error: ErrorResponse) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
        WallErrorScreen(error = error)
    }
}
