package fr.zenrevan.nrj.ui.screen.lorvatec

/** A day of the programme grid: its date and label as the day button shows them, and its slots. */
data class ProgramDayUi(
    val date: String,
    val label: String,
    val slots: List<ProgramSlotUi>,
) {
    override fun toString(): String = label
}
