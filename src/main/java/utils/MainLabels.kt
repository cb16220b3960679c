package utils

import android.content.Context
import fr.zenrevan.nrjnetwork.R

/** Labels the main screen's sheets compute from the player's state. */
object MainLabels {
    /**
     * The label of an episode sheet's play button: pause while this episode ([isEpisodeForPlayer])
     * plays, resume when a resume point past the start is known, else [playLabel].
     */
    fun getLabelEpisodeBottomSheetButton(
        isPlaying: Boolean,
        isEpisodeForPlayer: Boolean,
        context: Context,
        resumePositionMs: Long?,
        playLabel: String,
    ): String = when {
        isEpisodeForPlayer && isPlaying -> context.getString(R.string.episode_bottom_sheet_button_pause)
        (resumePositionMs ?: 0L) > 0L -> context.getString(R.string.detail_podcast_item_continue)
        else -> playLabel
    }
}
