/*
 * Shows one WebRadioCategory as a horizontal category card wrapped by
 * Modifier.placeholder(isLoading), and hands a tap to the InteractionHandler with this cell and
 * the config read from MainViewModel at click time.
 */
package app.ui.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import app.cards.CategoryHorizontalCard
import app.main.MainViewModel
import placeholder.placeholder
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.WebRadioCategory
import org.koin.compose.viewmodel.koinViewModel

class WebRadioCategoryCell(
    val item: WebRadioCategory,
    val list: List<WebRadioCategory>,
    val analyticId: String? = null,
) : DefaultLambda() {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isLoading: Boolean) {
        val configState = koinViewModel<MainViewModel>().config.observeAsState()

        // A missing image becomes an empty string, while the name is passed as the label
        // unchanged.
        CategoryHorizontalCard(
            Modifier.placeholder(isLoading),
            label = item.name,
            image = item.image ?: "",
            onClick = {
                interactionHandler.onClick(this, configState.value)
            },
        )
    }
}
