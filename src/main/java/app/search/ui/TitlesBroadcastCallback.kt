package app.search.ui

import androidx.compose.runtime.State
import app.alarm.Navigator
import app.titles.TitlesBroadcastViewModel
import fr.zenrevan.nrjnetwork.model.Brand

/**
 * Callbacks of the titles broadcast screen, chosen by [caseId]. Case 11: the screen comes back on
 * screen and is tagged under its brand; case 12: the header's back icon.
 */
class TitlesBroadcastCallback private constructor(
    private val viewModel: TitlesBroadcastViewModel,
    private val navigator: Navigator?,
    private val brand: State<Brand?>?,
    private val caseId: Int,
) : () -> Unit {

    constructor(caseId: Int, viewModel: TitlesBroadcastViewModel, navigator: Navigator?) :
        this(viewModel, navigator, null, caseId)

    constructor(viewModel: TitlesBroadcastViewModel, brand: State<Brand?>, caseId: Int) :
        this(viewModel, null, brand, caseId)

    override fun invoke() {
        when (caseId) {
            11 -> viewModel.sendTagScreen(brand?.value?.analyticId)
            12 -> navigator?.back()
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
