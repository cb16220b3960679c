/*
 * Runs as a WorkManager job that reads the token and mixtape id from its input data and asks the
 * API for the archive's url. It downloads the zip into the cache through the podcast worker's
 * downloadTo, reporting progress, then unpacks it and deletes it. Any thrown error ends as
 * Result.failure after a log line. The api comes from Koin, so Koin must be started before the
 * worker runs.
 */
package fr.zenrevan.nrj.download

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import fr.zenrevan.nrjnetwork.api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Downloads a mixtape's archive (its info.json, audio and covers) from the url the API gives for
 * the signed-in user, and unpacks it into the mixtape's directory.
 */
class DownloadMixtapeWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {

    private val api: ApiService by inject()

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val token = inputData.getString(KEY_AUTH_BEARER) ?: return@withContext Result.failure()
        val mixtapeId = inputData.getInt(KEY_MIXTAPE_ID, -1)
        // -1 is the default read when the id is absent, so a missing id fails here too.
        if (mixtapeId < 0) return@withContext Result.failure()
        try {
            val response = api.getMixtapesDownloadUrl(token, mixtapeId)
            val url = response.body()?.data?.url
            // A failed response and a body without a url both go to the catch below.
            if (!response.isSuccessful || url == null) throw IllegalStateException("HTTP ${response.code()}")
            val dir = File(DownloadManager.getMixtapeDirPath(applicationContext, mixtapeId))
            val archive = File(applicationContext.cacheDir, DownloadManager.getMixtapeDownloadId(mixtapeId) + ".zip")
            DownloadPodcastEpisodeWorker.downloadTo(url, archive) { setProgressAsync(workDataOf(KEY_PROGRESS to it)) }
            unzip(archive, dir)
            archive.delete()
            Result.success()
        } catch (e: Exception) {
            Timber.tag(DownloadManager.TAG).d("mixtape download failed: ${e.message}")
            Result.failure()
        }
    }

    private fun unzip(archive: File, dir: File) {
        dir.mkdirs()
        ZipInputStream(archive.inputStream()).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                // The added separator keeps a sibling directory from passing. With dir /m/1, an
                // entry resolving to /m/10/a starts with /m/1 but not with /m/1/, so it is
                // skipped.
                val file = File(dir, entry.name)
                // Entries reaching outside the mixtape directory are skipped.
                if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) continue
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    // copyTo reads the stream only up to the end of the current entry, so each
                    // file gets just its own bytes.
                    file.outputStream().use { zip.copyTo(it) }
                }
            }
        }
    }

    companion object {
        const val KEY_AUTH_BEARER = "auth_bearer"
        const val KEY_MIXTAPE_ID = "mixtape_id"
        const val KEY_PROGRESS = "progress"

        fun buildInputData(authBearer: String, mixtapeId: Int): Data =
            Data.Builder()
                .putString(KEY_AUTH_BEARER, authBearer)
                .putInt(KEY_MIXTAPE_ID, mixtapeId)
                .build()
    }
}
