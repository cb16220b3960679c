package fr.zenrevan.nrj.ui.screen.lorvatec

/** A slot of the programme grid: the show on air now, or a past show with its episodes. */
sealed interface ProgramSlotUi {
    val heading: String?
    val title: String
    val imageUrl: String?
    val description: String?

    /** The radio show the slot airs. */
    val radioShowId: Int

    data class Live(
        override val heading: String?,
        override val title: String,
        val subtitle: String,
        override val imageUrl: String?,
        override val description: String?,
        val video: VideoUi?,
        override val radioShowId: Int,
    ) : ProgramSlotUi

    data class Replay(
        override val heading: String?,
        override val title: String,
        override val imageUrl: String?,
        override val description: String?,
        val isPlayable: Boolean,
        val isPlaying: Boolean,
        val episodes: List<EpisodeUi>,
        override val radioShowId: Int,
    ) : ProgramSlotUi
}
