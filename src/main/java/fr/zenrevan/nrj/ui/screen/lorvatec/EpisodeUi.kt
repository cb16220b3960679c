package fr.zenrevan.nrj.ui.screen.lorvatec

/** An episode of a replay slot, with its listening state and its podcast. */
data class EpisodeUi(
    val id: Int?,
    val title: String,
    val durationMs: Long,
    val positionMs: Long?,
    val isPlaying: Boolean,
    val isListened: Boolean,
    val podcastId: Int,
)
