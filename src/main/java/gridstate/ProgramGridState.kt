package gridstate

import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramDayUi
import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramSlotUi
import fr.zenrevan.nrjnetwork.model.Brand

/**
 * What the programme grid screen shows: the [brand]'s grid titled [title], its [days] with the one
 * at [selectedDayIndex] selected and that day's [slots]. [position] is the colour (a packed
 * Color value) the replay episodes are marked with; the toolbar shows its back button and title
 * when [isBackVisible] and [isTitleVisible].
 */
interface ProgramGridState {
    val title: String
    val brand: Brand
    val selectedDayIndex: Int
    val days: List<ProgramDayUi>
    val slots: List<ProgramSlotUi>
    val position: Long
    val isBackVisible: Boolean
    val isTitleVisible: Boolean
}
