package app.renderable

import androidx.compose.runtime.State
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * Long press on a web radio card of [section]: tagged with the current brand ([brandState]) and the
 * section's analytic id, it opens the radio's actions.
 */
class LongPressLambda(
    private val interactionHandler: InteractionHandler,
    private val brandState: State<*>,
    private val section: RenderableSectionWebRadioHorizontalList,
    private val webRadio: WebRadio,
) : () -> Unit {
    override fun invoke() {
        interactionHandler.sendEvent((brandState.value as Brand?)?.analyticId, section.analyticId)
        interactionHandler.showBottomSheetActions(webRadio)
    }
}
