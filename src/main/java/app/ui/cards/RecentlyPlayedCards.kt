/*
 * Draws brands as a sideways-scrolling row of 72 dp round logos that load in the background, can
 * be covered by a placeholder while data loads, and pass the tapped brand to the caller.
 */
package app.ui.cards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.components.ManagedAsyncImage
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.Brand
import placeholder.placeholder

/** The brands listened to last, as a row of round logos; a click gives the brand. */
@Composable
fun RecentlyPlayedList(
    recentlyPlayedList: List<Brand>,
    modifier: Modifier = Modifier,
    placeHolderVisible: Boolean = false,
    onClick: (Brand) -> Unit = {},
) {
    // spacedBy leaves 16 dp between logos but none before the first or after the last. Only the
    // logos in view are composed, and an empty list gives an empty row.
    LazyRow(modifier, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        // No key is given, so items are tracked by position. Each logo uses the rounded colored
        // image and falls back to the plain colored one when that is null. The same drawable shows
        // during loading and on error.
        items(recentlyPlayedList) { brand ->
            ManagedAsyncImage(
                modifier = Modifier
                    .size(72.dp)
                    .clip(CircleShape)
                    .placeholder(placeHolderVisible)
                    .clickable { onClick(brand) },
                model = brand.logoRoundedColored ?: brand.logoColored,
                contentDescription = brand.name,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.placeholder_wall),
                error = painterResource(R.drawable.placeholder_wall),
            )
        }
    }
}
