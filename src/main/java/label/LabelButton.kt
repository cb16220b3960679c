package label

import android.content.Context
import fr.zenrevan.nrj.R

/**
 * The label of a podcast's play button: pause while one of its episodes plays, [continueText]
 * while one is paused or when a [logged] user has a resume point among them, listen again once a
 * logged user has played them all, listen otherwise.
 */
fun getLabelButton(
    isPlaying: Boolean,
    isPaused: Boolean,
    logged: Boolean,
    context: Context,
    hasResume: Boolean,
    isListened: Boolean,
    continueText: String,
): String = when {
    isPlaying -> context.getString(R.string.podcast_button_pause)
    isPaused -> continueText
    logged && hasResume -> continueText
    logged && isListened -> context.getString(R.string.podcast_button_listen_again)
    else -> context.getString(R.string.listen)
}
