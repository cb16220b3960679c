package app.alarm2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * One radio of the alarm's radio list: its name (in the accent colour while it plays) over its
 * description; a tap hands the radio to [onClick]. [index], [rowType] and [isSearchTrack] place the
 * row in a search list; the alarm list has one type of row.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SearchResultRow(
    modifier: Modifier,
    index: Int,
    rowType: Int,
    interactionSource: MutableInteractionSource,
    data: WebRadio,
    isPlaying: Boolean,
    isSearchTrack: Boolean,
    onClick: (WebRadio) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = null) { onClick(data) }
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(
            text = data.name,
            style = AppTypography.cardTitle,
            color = if (isPlaying) AppColors.accent else AppColors.textColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        data.description?.let {
            Text(text = it, style = AppTypography.cardSubtitle, color = AppColors.secondaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
