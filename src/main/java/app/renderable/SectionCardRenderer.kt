/*
 * Draws the single cards of wall sections, with one method for each content type and orientation:
 * podcast collections, podcast categories, publishers, wall links and web-radio categories. One
 * instance holds the placeholder flag, interaction handler, observed state and owning row, and
 * every method passes these into the card's click handler so that a tap carries its row context.
 * Horizontal methods take a ColumnScope and give the card a fixed width. Vertical methods take a
 * RowScope and weight the card so it shares the row's width. Every card shows a placeholder while
 * placeholderVisible is true.
 */
package app.renderable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.actions.CollectionActionEmitter
import app.cards.CategoryHorizontalCard
import app.cards.collection.CollectionCard
import app.cards.publisher.PublisherHorizontalCard
import app.cards.walllink.WallLinkFullImageCard
import app.cards.walllink.WallLinkSquareImageCard
import app.theme.AppDimens
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.PodcastCategory
import fr.zenrevan.nrjnetwork.model.PodcastCollection
import fr.zenrevan.nrjnetwork.model.Publisher
import fr.zenrevan.nrjnetwork.model.WallLink
import fr.zenrevan.nrjnetwork.model.WallLinkCardLayoutType
import fr.zenrevan.nrjnetwork.model.WebRadioCategory
import placeholder.placeholder
import androidx.compose.runtime.MutableState

/**
 * RenderableSectionCollectionRow builds one of these on each composition and passes itself as row,
 * so placeholderVisible and stateValue belong to that composition.
 */
class SectionCardRenderer(
    val placeholderVisible: Boolean,
    val interactionHandler: InteractionHandler,
    val stateValue: MutableState<*>,
    val row: Renderable
) {
    /**
     * This is the row-item lambda of the collection grid. The weight modifier needs the RowScope
     * receiver that with brings in, and a null horizontal image or description is passed as an
     * empty string.
     */
    @Composable
    fun verticalPodcastCollections(
        columnScope: RowScope,
        item: PodcastCollection
    ) = with(columnScope) {
        // The click handler is a CollectionActionEmitter built from the handler, the observed
        // state, the owning row and the tapped collection.
        CollectionCard(
            modifier = Modifier
                .placeholder(placeholderVisible)
                .weight(1f),
            image = item.horizontalImage.orEmpty(),
            title = item.name,
            description = item.description.orEmpty(),
            onClick = CollectionActionEmitter(
                interactionHandler,
                stateValue,
                row,
                item
            )
        )
    }

    /**
     * This is a fixed-width card for a horizontal list. The category image is passed through
     * unchanged, while the vertical variant replaces a null image with an empty string.
     */
    @Composable
    fun horizontalPodcastCategory(
        lazyRowScope: ColumnScope,
        item: PodcastCategory
    ) = with(lazyRowScope) {
        // Here CardActionEmitter takes the item before the state and row. Each call site in this
        // renderer passes its own integer literal as the last argument.
        CategoryHorizontalCard(
            modifier = Modifier
                .placeholder(placeholderVisible)
                .width(AppDimens.cardWidth),
            image = item.image,
            label = item.name,
            onClick = CardActionEmitter(
                interactionHandler,
                item,
                stateValue,
                row,
                2
            )
        )
    }

    /**
     * This is the grid-cell variant. With weight(1f) on every cell the row width is split equally,
     * so in a three-column row each card gets a third of the width.
     */
    @Composable
    fun verticalPodcastCategory(
        columnScope: RowScope,
        item: PodcastCategory
    ) = with(columnScope) {
        CategoryHorizontalCard(
            modifier = Modifier
                .placeholder(placeholderVisible)
                .weight(1f),
            image = item.image.orEmpty(),
            label = item.name,
            onClick = CardActionEmitter(
                interactionHandler,
                item,
                stateValue,
                row,
                3
            )
        )
    }

    /**
     * Publishers use the publisher horizontal card in both orientations. This variant sets a fixed
     * width where verticalPublishers uses a weight.
     */
    @Composable
    fun horizontalPublishers(
        lazyRowScope: ColumnScope,
        item: Publisher
    ) = with(lazyRowScope) {
        PublisherHorizontalCard(
            modifier = Modifier
                .placeholder(placeholderVisible)
                .width(AppDimens.cardWidth),
            image = item.horizontalImage.orEmpty(),
            label = item.name,
            onClick = CardActionEmitter(
                interactionHandler,
                stateValue,
                row,
                item,
                6
            )
        )
    }

    /**
     * The card and its arguments match horizontalPublishers except for the weight modifier and the
     * integer, so a change to publisher card content has to be made in both methods.
     */
    @Composable
    fun verticalPublishers(
        lazyRowScope: RowScope,
        item: Publisher
    ) = with(lazyRowScope) {
        PublisherHorizontalCard(
            modifier = Modifier
                .placeholder(placeholderVisible)
                .weight(1f),
            image = item.horizontalImage.orEmpty(),
            label = item.name,
            onClick = CardActionEmitter(
                interactionHandler,
                stateValue,
                row,
                item,
                7
            )
        )
    }

    /**
     * Horizontal wall links always use the full-image card and ignore item.cardLayout, which only
     * verticalWallLinks reads.
     */
    @Composable
    fun horizontalWallLinks(
        lazyRowScope: ColumnScope,
        item: WallLink
    ) = with(lazyRowScope) {
        WallLinkFullImageCard(
            modifier = Modifier
                .placeholder(placeholderVisible)
                .width(AppDimens.cardWidth),
            image = item.image,
            title = item.title.orEmpty(),
            onClick = CardActionEmitter(
                interactionHandler,
                stateValue,
                row,
                item,
                12
            )
        )
    }

    /**
     * The card is chosen from the link's cardLayout. Both branches share the modifier and title
     * handling and use AdQueueItem instead of CardActionEmitter as the click handler. They differ
     * only in the card composable and the integer passed to AdQueueItem.
     */
    @Composable
    fun verticalWallLinks(
        lazyRowScope: RowScope,
        item: WallLink
    ) = with(lazyRowScope) {
        when (item.cardLayout) {
            WallLinkCardLayoutType.FullImage -> {
                WallLinkFullImageCard(
                    modifier = Modifier
                        .placeholder(placeholderVisible)
                        .weight(1f),
                    image = item.image,
                    title = item.title.orEmpty(),
                    onClick = AdQueueItem(
                        interactionHandler,
                        stateValue,
                        row,
                        item,
                        0
                    )
                )
            }

            WallLinkCardLayoutType.SquareImage -> {
                // The square layout is drawn with the placeholder
                WallLinkSquareImageCard(
                    modifier = Modifier
                        .placeholder(placeholderVisible)
                        .weight(1f),
                    image = item.image,
                    title = item.title.orEmpty(),
                    onClick = AdQueueItem(
                        interactionHandler,
                        stateValue,
                        row,
                        item,
                        1
                    )
                )
            }
        }
    }


    /**
     * Web-radio categories reuse the category card at a fixed width, and the image is passed
     * through unchanged.
     */
    @Composable
    fun horizontalWebRadioCategories(
        lazyRowScope: ColumnScope,
        item: WebRadioCategory
    ) = with(lazyRowScope) {
        CategoryHorizontalCard(
            modifier = Modifier
                .placeholder(placeholderVisible)
                .width(AppDimens.cardWidth),
            image = item.image,
            label = item.name,
            onClick = CardActionEmitter(
                interactionHandler,
                item,
                stateValue,
                row,
                13
            )
        )
    }

    /**
     * This is the grid version of the web-radio category card. A null image becomes an empty
     * string, and the card is weighted so that it shares the row equally with the other cells.
     */
    @Composable
    fun verticalWebRadioCategories(
        columnScope: RowScope,
        item: WebRadioCategory
    ) = with(columnScope) {
        CategoryHorizontalCard(
            modifier = Modifier
                .placeholder(placeholderVisible)
                .weight(1f),
            image = item.image.orEmpty(),
            label = item.name,
            onClick = CardActionEmitter(
                interactionHandler,
                item,
                stateValue,
                row,
                14
            )
        )
    }
}
