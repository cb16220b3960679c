package lorvatec

import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramDayUi
import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramSlotUi
import fr.zenrevan.nrjnetwork.model.Brand
import gridstate.ProgramGridState

/** The programme grid route's state: loading, an error with its [ErrorDetails.message], or its content. */
sealed interface LorvaTecUiState {
    data object Loading : LorvaTecUiState

    data class ErrorDetails(val message: String) : LorvaTecUiState

    /** The loaded grid; the route hands it to the screen as its [ProgramGridState]. */
    data class Content(
        override val title: String,
        override val brand: Brand,
        override val selectedDayIndex: Int,
        override val days: List<ProgramDayUi>,
        override val position: Long,
        override val isBackVisible: Boolean,
        override val isTitleVisible: Boolean,
    ) : LorvaTecUiState, ProgramGridState {
        /** The selected day, or null when [selectedDayIndex] is outside [days]. */
        val selectedDay: ProgramDayUi? get() = days.getOrNull(selectedDayIndex)

        override val slots: List<ProgramSlotUi> get() = selectedDay?.slots.orEmpty()
    }
}
