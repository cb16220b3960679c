/*
 * Draws a replay card as a column: a poster cropped to a 2:3 frame with rounded corners, an
 * optional round play button in its bottom-end corner, and a title below cut to two lines. The
 * card and the play button take separate click handlers, and the button is drawn only when a play
 * action is given.
 */
package app.replays

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.components.ManagedAsyncImage
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R

/** A replay: its upright poster with a play button on it, and its title below. */
@Composable
fun ReplayVerticalCard(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    title: String = "",
    onClick: (() -> Unit)? = null,
    playAction: (() -> Unit)? = null,
) {
    // The column is clickable only when onClick is given; with a null onClick the clickable
    // modifier is disabled, so taps do nothing and no click feedback shows.
    Column(modifier.clickable(enabled = onClick != null) { onClick?.invoke() }) {
        Box {
            // The poster fills the width and takes 1.5 times that as its height, e.g. 120dp wide
            // gives 180dp high; a null imageUrl is passed as an empty model, and the same wall
            // placeholder serves while loading and on error.
            ManagedAsyncImage(
                modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)),
                model = imageUrl.orEmpty(),
                contentDescription = title,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.placeholder_wall),
                error = painterResource(R.drawable.placeholder_wall),
            )
            if (playAction != null) {
                // This clickable sits inside the column's, so a tap on the 40dp circle runs
                // playAction rather than onClick; it is inset 8dp from the poster's bottom and end
                // edges.
                Box(
                    Modifier.align(Alignment.BottomEnd).padding(8.dp).size(40.dp).clip(CircleShape)
                        .background(AppColors.primary).clickable { playAction() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painterResource(R.drawable.ic_player_play),
                        contentDescription = null,
                        tint = AppColors.onPrimary,
                        modifier = Modifier.size(20.dp),
                    )
                }
            }
        }
        // Titles longer than two lines end in an ellipsis; the 8dp top padding separates the title
        // from the poster.
        Text(title, Modifier.padding(top = 8.dp), style = AppTypography.cardTitle, color = AppColors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}
