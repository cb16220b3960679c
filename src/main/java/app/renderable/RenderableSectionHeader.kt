/*
 * Draws a wall section's header: a title, an optional subtitle, and a "see all" link when the
 * section has a wall to open. A wall request wins over a static item list. With neither, or with
 * an empty list, no link appears. Tapping the link sends the section's analytic event, then opens
 * that wall.
 */
package app.renderable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.AppTypography
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.WallRequest
import placeholder.placeholder

/**
 * The title (and subtitle) above a wall section. When the section has a wall of its own
 * ([wallRequest], or the full [wallContentItems] shown on [wallColumnsCount] columns), a
 * "see all" link opens it. While loading the title shows as a placeholder bar.
 */
data class RenderableSectionHeader(
    val title: String?,
    val subtitle: String? = null,
    val wallRequest: WallRequest? = null,
    val wallContentItems: List<*>? = null,
    val wallColumnsCount: Int = 1,
    val analyticId: String? = null,
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        // Read into a local so the null check below smart-casts the list passed to showStaticWall.
        val items = wallContentItems
        val seeAll: (() -> Unit)? = when {
            // Checked first, so when both a request and items are set, only the dynamic wall
            // opens.
            wallRequest != null -> { { interactionHandler.showDynamicWall(wallRequest) } }
            !items.isNullOrEmpty() -> { { interactionHandler.showStaticWall(title.orEmpty(), items) } }
            else -> null
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives the text all the width the link leaves, and the placeholder covers
            // the title and subtitle as one block.
            Column(modifier = Modifier.weight(1f).placeholder(showPlaceholder)) {
                Text(text = title.orEmpty(), color = AppColors.sectionTitle, style = AppTypography.sectionTitle)
                if (!subtitle.isNullOrEmpty()) {
                    Text(text = subtitle, color = AppColors.textSecondary, style = AppTypography.cardSubtitle)
                }
            }
            // Hidden while placeholders show, even when a wall exists.
            if (seeAll != null && !showPlaceholder) {
                Text(
                    text = stringResource(R.string.see_all),
                    modifier = Modifier.padding(start = 8.dp).clickable {
                        // The event carries no brand id, only the section's analytic id, and it
                        // goes out before the wall opens.
                        interactionHandler.sendEvent(null, analyticId)
                        seeAll()
                    },
                    color = AppColors.accent,
                    style = AppTypography.button,
                )
            }
        }
    }
}
