package app.renderable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cards.CategoryHorizontalCard
import app.cards.walllink.WallLinkFullImageCard
import app.cards.walllink.WallLinkSquareImageCard
import app.theme.AppDimens
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.WallLink
import fr.zenrevan.nrjnetwork.model.WallLinkCardLayoutType
import fr.zenrevan.nrjnetwork.model.WebRadioCategory
import placeholder.placeholder

/** An item of a horizontal grid of [section]: its card at the wall card width. */
@Composable
fun ColumnScope.RenderableItem(item: Any?, showPlaceholder: Boolean, interactionHandler: InteractionHandler, brand: Brand?, section: Renderable) =
    RenderableItemCard(Modifier.width(AppDimens.cardWidth), item, showPlaceholder, interactionHandler, brand, section)

/** An item of a vertical grid row of [section]: the cards of the row share its width. */
@Composable
fun RowScope.RenderableItem(item: Any?, showPlaceholder: Boolean, interactionHandler: InteractionHandler, brand: Brand?, section: Renderable) =
    RenderableItemCard(Modifier.weight(1f), item, showPlaceholder, interactionHandler, brand, section)

/**
 * A web radio category of a vertical grid row: a tap tracks the category, sends the section's
 * event with the current brand [filters] and opens the category's wall.
 */
@Composable
fun RowScope.RenderableSectionWebRadioCategory(
    category: WebRadioCategory,
    filters: Brand?,
    interactionHandler: InteractionHandler,
    analyticId: String?,
    placeholderEnabled: Boolean,
) {
    CategoryHorizontalCard(
        modifier = Modifier.placeholder(placeholderEnabled).weight(1f),
        image = category.image.orEmpty(),
        label = category.name,
        onClick = { onCategoryClick(interactionHandler, category, filters, analyticId) },
    )
}

/**
 * A wall link is drawn as its card layout asks and opens its wall; a category opens its wall too.
 * A null item (the padding of a short row) draws nothing.
 */
@Composable
private fun RenderableItemCard(
    modifier: Modifier,
    item: Any?,
    showPlaceholder: Boolean,
    interactionHandler: InteractionHandler,
    brand: Brand?,
    section: Renderable,
) {
    val analyticId = when (section) {
        is RenderableSectionWallLinkHorizontalList -> section.analyticId
        is RenderableSectionWallLinkRow -> section.analyticId
        is RenderableSectionWebRadioCategoryHorizontalList -> section.analyticId
        else -> null
    }
    when (item) {
        is WallLink -> {
            val onClick = {
                interactionHandler.sendEvent(brand?.analyticId, analyticId)
                item.wallRequest?.let { interactionHandler.showDynamicWall(it) }
                Unit
            }
            when (item.cardLayout) {
                WallLinkCardLayoutType.FullImage ->
                    WallLinkFullImageCard(modifier.placeholder(showPlaceholder), item.image, item.title.orEmpty(), onClick)

                WallLinkCardLayoutType.SquareImage ->
                    WallLinkSquareImageCard(modifier.placeholder(showPlaceholder), item.image, item.title.orEmpty(), onClick)
            }
        }

        is WebRadioCategory -> CategoryHorizontalCard(
            modifier = modifier.placeholder(showPlaceholder),
            image = item.image.orEmpty(),
            label = item.name,
            onClick = { onCategoryClick(interactionHandler, item, brand, analyticId) },
        )
    }
}

private fun onCategoryClick(interactionHandler: InteractionHandler, category: WebRadioCategory, brand: Brand?, analyticId: String?) {
    interactionHandler.trackCategoryTap(category.name, false)
    interactionHandler.sendEvent(brand?.analyticId, analyticId)
    category.wallRequest?.let { interactionHandler.showDynamicWall(it) }
}
