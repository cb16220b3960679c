/*
 * Packs four untyped values and a kind selector into a zero-argument callable, so that one class
 * can carry either of two deferred calls. Each invoke casts the stored values to the types that
 * the chosen branch needs, so a value of the wrong type fails with a ClassCastException when the
 * call runs, not when the object is built.
 */
package app.library

import android.app.Activity
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import repository.ResumePointRepository
import androidx.compose.runtime.MutableState

class DeferredAction (
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
): () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // For kind 0 a null activity skips the login call but the branch still returns
                // Unit.
                val activity = first as Activity?
                if (activity != null)
                    DalnoNo.handleLogin(
                        activity,
                        onSuccess = H3.k_2(
                            second as MutableState<DownloadedPodcastEpisodeEntity?>,
                            1,
                            third as ResumePointRepository,
                            fourth as DownloadedPodcastEpisodeEntity
                        )
                    )
                Unit
            }
            else ->
                qk.h_2.isSubtypeForSameConstructor(
                    first as qk.r0_2,
                    (second as uk.s_2).asArgumentList(third as uk.j_2),
                    fourth as uk.j_2
                )
        }
    }
}
