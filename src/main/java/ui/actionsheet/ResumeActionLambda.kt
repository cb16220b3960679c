package ui.actionsheet

import android.app.Activity
import androidx.compose.runtime.State
import app.resume.ResumePointRepository
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.ResumePoint

/**
 * Mark-as-played button of an episode card: toggles the episode's fully played flag from the
 * resume point the card observes ([resumePoint], read at click time). Signed out, the repository
 * asks for a login through [activity]. Cases 1 and 2 are the wall's grid and row cards.
 */
class ResumeActionLambda(
    private val activity: Activity?,
    private val resumePoint: State<ResumePoint?>,
    private val resumePointRepository: ResumePointRepository,
    private val episode: Episode,
    private val caseId: Int,
) : () -> Unit {
    override fun invoke() {
        resumePointRepository.toggleFullyPlayed(activity, episode, resumePoint.value)
    }
}
