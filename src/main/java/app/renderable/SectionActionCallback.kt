/*
 * Implements one zero-argument callback that casts three untyped captured values to whatever the
 * selected branch expects. Several branches send an analytics event and then open a podcast or web
 * radio detail, show a web radio bottom sheet or change the brand. Others run a callback and then
 * cancel the pending action, delete a downloaded mixtape or episode and hide the dialog, or pass
 * episode ids or a program day index to a callback. The caller must pair each kind with matching
 * values, because a mismatch throws ClassCastException only when the callback is invoked, not when
 * it is built.
 */
package app.renderable

import androidx.compose.runtime.State
import app.download.DownloadController
import fr.zenrevan.nrj.ui.screen.lorvatec.EpisodeUi
import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramDayUi
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.WebRadio
import kotlin.collections.IndexedValue
import app.wall.render.InteractionHandler
import app.main.MainViewModel
import app.cast2.PlayerViewModel

// Shared callback for several actions; [kind] selects which one runs.
class SectionActionCallback(
    val capturedParam1: Any?,
    val kind: Int,
    val capturedParam2: Any?,
    val capturedParam3: Any?
) : Function0<Any?> {
    /**
     * Generic casts such as State<Brand?> are unchecked: only the outer type is verified here, and
     * a wrong element type fails later, when the value is read.
     */
    override fun invoke(): Any? = when (kind) {
        // Every kind returns Unit.
        0 -> {
            ((capturedParam1 as InteractionHandler).sendEvent(
                brandId = (capturedParam2 as State<Brand?>).value?.analyticId,
                viewAllTrigger = (capturedParam3 as RenderableSectionPodcastHighlight).analyticId
            ))
            ((capturedParam1 as InteractionHandler).showDetail((capturedParam3 as RenderableSectionPodcastHighlight).podcast))
            Unit
        }
        // The event is sent before showDetail, so it is recorded even if showing the detail
        // throws.
        1 -> {
            ((capturedParam1 as InteractionHandler).sendEvent(
                brandId = (capturedParam2 as State<Brand?>).value?.analyticId,
                viewAllTrigger = (capturedParam3 as RenderableSectionWebRadioHighlight).analyticId
            ))
            ((capturedParam1 as InteractionHandler).showDetail((capturedParam3 as RenderableSectionWebRadioHighlight).webradio))
            Unit
        }
        // The one-argument callback receives capturedParam2 first, and cancelAction runs only
        // after it returns.
        2 -> {
            ((capturedParam1 as Function1<String, Unit>).invoke(capturedParam2 as String))
            ((capturedParam3 as MainViewModel).cancelAction())
            Unit
        }
        // A null web radio still sends the live setting event but opens no bottom sheet.
        3 -> {
            ((capturedParam1 as PlayerViewModel).sendEventSettingLive())
            ((capturedParam2 as WebRadio?)?.let { (capturedParam3 as MainViewModel).showWebradioActionBottomSheet(it) })
            Unit
        }
        // The local copy is deleted before hideDialog, so if the delete throws, the dialog stays
        // open.
        4 -> {
            ((capturedParam1 as DownloadController).deleteLocalMixtape(capturedParam2 as Mixtape))
            ((capturedParam3 as MainViewModel).hideDialog())
            Unit
        }
        5 -> {
            ((capturedParam1 as DownloadController).deleteLocalEpisodePodcast(capturedParam2 as Episode))
            ((capturedParam3 as MainViewModel).hideDialog())
            Unit
        }
        // The callback gets the tapped episode's id plus every id of the list in list order; any
        // id may be null.
        8 -> {
            ((capturedParam1 as Function2<Int?, List<Int?>, Unit>).invoke(
                (capturedParam2 as EpisodeUi).id,
                (capturedParam3 as List<EpisodeUi>).map { it.id }))
            Unit
        }
        // indexOf passes on -1 when the day is absent; with days [a, b, c] and b it passes 1.
        9 -> {
            ((capturedParam1 as Function1<Int, Unit>).invoke((capturedParam2 as List<ProgramDayUi>).indexOf(
                element = capturedParam3 as ProgramDayUi
            )))
            Unit
        }
        else -> {
            ((capturedParam1 as MainViewModel).currentBrand.value?.analyticId.let { id ->
                (capturedParam1 as MainViewModel).sendEventBrandSelector(
                    brandId = id,
                    brandIdSelected = (capturedParam2 as State<List<Brand>>).value[(capturedParam3 as IndexedValue<*>).index].analyticId
                )
            })
            ((capturedParam1 as MainViewModel).changeConfiguration((capturedParam2 as State<List<Brand>>).value[(capturedParam3 as IndexedValue<*>).index].analyticSiteId))
            ((capturedParam1 as MainViewModel).selectBrand((capturedParam3 as IndexedValue<*>).index))
            // Any kind not matched above, 6 and 7 included, selects a brand. The event pairs the
            // currently selected brand, whose id is null when none is set, with the brand at the
            // IndexedValue's index. Configuration changes to that brand's analyticSiteId before
            // selectBrand, and an index outside the list throws IndexOutOfBoundsException.
            Unit
        }
    }
}
