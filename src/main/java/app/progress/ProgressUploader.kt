/*
 * Uploads pending resume points by collecting the DAO's pending list on the IO dispatcher. Each
 * non-empty emission is sent in one request. After a successful answer, the points still pending
 * are re-saved as uploaded.
 */
package app.progress

import app.resume.ResumePointDao
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.EpisodeProgressBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Sends the user's resume points saved on the device while pending to the content API; once the
 * API has taken them they are kept as uploaded. A new start replaces the running upload.
 */
class ProgressUploader(
    private val api: ApiService,
    private val resumePointDao: ResumePointDao,
) {
    private var uploadJob: Job? = null

    fun startUpload(userId: Int?) {
        // The previous upload is cancelled first, so a null user stops any upload and starts none.
        uploadJob?.cancel()
        if (userId == null) return
        uploadJob = CoroutineScope(Dispatchers.IO).launch {
            resumePointDao.findAllPendingResumePoint(userId).collect { pending ->
                if (pending.isEmpty()) return@collect
                // Points without a last-played date are left out of the request. A missing
                // position is sent as 0.
                val body = pending.mapNotNull { point ->
                    val date = point.lastPlayedDate ?: return@mapNotNull null
                    EpisodeProgressBody(point.episodeId, point.resumePositionMs ?: 0L, point.fullyPlayed, date)
                }
                try {
                    val response = api.updateEpisodeResumePoint(body, "Bearer " + DalnoNo.getUserToken())
                    if (response.isSuccessful) {
                        // The pending list is read again after the answer, and only the sent
                        // points still found in it are re-inserted with isPending false.
                        val current = resumePointDao.findAllPendingResumePoint(userId).first()
                        pending.forEach { if (it in current) resumePointDao.insert(it.copy(isPending = false)) }
                    } else {
                        Timber.tag("Uploader").d("upload refused: %s", response.code())
                    }
                } catch (e: java.io.IOException) {
                    // A network failure is only logged. The points stay pending, and the collector
                    // keeps running for the next emission.
                    Timber.tag("Uploader").d(e, "upload failed")
                }
            }
        }
    }
}
