/*
 * doWork reads the download id and stream url, then writes the audio to the podcasts directory
 * with downloadTo, which the mixtape worker shares. Any exception turns into Result.failure after
 * a log line. downloadTo streams the response in 64 KiB chunks into a sibling .part file and
 * renames it to the target at the end.
 */
package fr.zenrevan.nrj.download

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.File

/**
 * Downloads an episode's audio into the podcasts directory under its download id, reporting the
 * percentage done as "progress". The file only takes its final name once complete.
 */
class DownloadPodcastEpisodeWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val downloadId = inputData.getString(KEY_DOWNLOAD_ID) ?: return@withContext Result.failure()
        val url = inputData.getString(KEY_STREAM_URL) ?: return@withContext Result.failure()
        val target = File(DownloadManager.getPodcastDirPath(applicationContext), downloadId)
        try {
            downloadTo(url, target) { setProgressAsync(workDataOf(KEY_PROGRESS to it)) }
            Result.success()
        } catch (e: Exception) {
            Timber.tag(DownloadManager.TAG).d("episode download failed: ${e.message}")
            Result.failure()
        }
    }

    companion object {
        const val KEY_DOWNLOAD_ID = "download_id"
        const val KEY_STREAM_URL = "stream_url"
        const val KEY_CAR_UI_MODE = "car_ui_mode"
        const val KEY_USER_ID = "user_id"
        const val KEY_PROGRESS = "progress"

        /**
         * A null userId is stored as -1, since Data cannot hold a null Int.
         */
        fun buildInputData(downloadId: String, streamUrl: String, isCarUiMode: Boolean, userId: Int?): Data =
            Data.Builder()
                .putString(KEY_DOWNLOAD_ID, downloadId)
                .putString(KEY_STREAM_URL, streamUrl)
                .putBoolean(KEY_CAR_UI_MODE, isCarUiMode)
                .putInt(KEY_USER_ID, userId ?: -1)
                .build()

        /**
         * Writes [url]'s body to [target] through a ".part" file, calling [onProgress] with each
         * new whole percentage when the length is known.
         */
        suspend fun downloadTo(url: String, target: File, onProgress: suspend (Int) -> Unit) {
            target.parentFile?.mkdirs()
            // For a target named abc the bytes go to abc.part, so a half-written file keeps the
            // .part name.
            val part = File(target.path + ".part")
            // execute() blocks the calling thread, which is why both workers call this inside
            // Dispatchers.IO. use closes the response when the block exits, normally or by
            // exception.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                val body = response.body ?: throw IllegalStateException("no body")
                // contentLength is -1 when the server sends no length. In that case the check
                // below stays false and no progress is reported.
                val length = body.contentLength()
                var done = 0L
                // Starting at -1 makes the first chunk report even 0 %.
                var percent = -1
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            // With a length of 1,000,000, the first 65,536 bytes give 6,553,600 /
                            // 1,000,000 = 6, and the second chunk gives 13. Multiplying before
                            // dividing keeps the fraction from truncating to 0, and the comparison
                            // stops the same percentage from being sent twice.
                            if (length > 0 && (done * 100 / length).toInt() != percent) {
                                percent = (done * 100 / length).toInt()
                                onProgress(percent)
                            }
                        }
                    }
                }
            }
            // renameTo returns false rather than throwing, so the failure is turned into an
            // exception that the workers' catch reports.
            if (!part.renameTo(target)) throw IllegalStateException("can't move ${part.path}")
        }
    }
}
