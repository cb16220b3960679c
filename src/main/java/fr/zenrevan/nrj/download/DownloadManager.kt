/*
 * Manages offline copies of podcast episodes and mixtapes by combining WorkManager jobs, files in
 * the app's external storage and rows in the download DAO. Enqueue methods start a unique one-time
 * worker under a name derived from the item id. They also attach a permanent observer to that
 * worker's state. Progress queries look the worker up again under the same unique name. Deletion
 * removes the files on disk, cancels any pending worker and deletes the DAO row. Files, work names
 * and DAO rows are linked only through the shared id, built by the companion helpers.
 */
package fr.zenrevan.nrj.download

import android.content.Context
import android.os.Environment
import com.google.gson.Gson
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.auth.AuthSession
import com.bitmovin.player.core.playback.AppLambdas
import download.ErrorDetails
import download.FetchXmlContinuation
import app.download.ResultMapper
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.progress.EpisodeRepository
import app.download.DownloadQueue
import app.resume.DownloadDao
import app.screens.SwitchAction
import app.auto.AutoSessionManager
import timber.log.Timber
import java.io.File

/**
 * Receives all of its collaborators through the constructor and creates its own WorkManager
 * instance and coroutine scopes on demand.
 */
class DownloadManager(
    val context: Context,
    val repository: DownloadDao,
    val progressStateManager: EpisodeRepository,
    val sessionStateManager: AuthSession,
    val autoSessionManager: AutoSessionManager,
    val episodeDownloadProvider: DownloadQueue
) {
    /**
     * Both lists are taken from the DAO once, at construction, and then reused; the two getters
     * below read the DAO property again on each access.
     */
    val listEpisode = repository.findDownloadedEpisodes()
    val listMixtape = repository.findDownloadedMixtapes()
    val userId = sessionStateManager.userIdFlow
    val listDownloadedEpisodeId get() = repository.listDownloadedEpisodeId

    val listPodcastIdWithDownloadedEpisode get() = repository.listPodcastIdWithDownloadedEpisode

    fun deleteLocalEpisode(podcastEpisode: Episode) {
        // Runs the synchronous overload on Dispatchers.Default, so the file and DAO work happens
        // off the caller's thread and may finish after this returns.
        CoroutineScope(Dispatchers.Default).launch { deleteLocalEpisode(podcastEpisode.id) }
    }

    /**
     * Runs synchronously on the caller's thread. The file path is the same one returned by
     * getEpisodePodcastFile, e.g. id 42 gives "podcast_episode_42" inside the podcasts directory.
     */
    fun deleteLocalEpisode(id: Int) {
        val episodeFile = File(
            getPodcastDirPath(context),
            getEpisodeDownloadId(id.toString())
        )
        episodeFile.deleteRecursively()
        Timber.tag(TAG)
        Timber.d("deleteLocalEpisode: $id")
        // The DAO row is removed after the file, so the episode still counts as downloaded until
        // its file is gone.
        repository.deleteDownloadedEpisodeById(id)
    }

    fun cancelEpisodeDownload(podcastEpisode: Episode) {
        val episodeDownloadId = getEpisodeDownloadId(
            podcastEpisode.id.toString()
        )
        WorkManager.getInstance(context).cancelUniqueWork(episodeDownloadId)
        // pruneWork clears finished work records, so a later progress query under this name does
        // not see the cancelled job.
        WorkManager.getInstance(context).pruneWork()
    }

    fun cancelMixtapeDownload(mixtape: Mixtape) {
        val mixtapeDownloadId = getMixtapeDownloadId(mixtape.id)
        WorkManager.getInstance(context).cancelUniqueWork(mixtapeDownloadId)
        WorkManager.getInstance(context).pruneWork()
    }

    suspend fun deleteAllEpisodes() {
        // Takes one snapshot of the list with first(); items downloaded while the loop runs are
        // not deleted.
        for (entity in repository.findDownloadedEpisodes().first()) {
            deleteLocalEpisode(entity.episodeId)
        }
    }

    suspend fun deleteAllMixtapes() {
        for (entity in repository.findDownloadedMixtapes().first()) {
            deleteLocalMixtape(entity.mixtape)
        }
    }

    /**
     * Deletes the downloaded mixtapes of brands that are no longer in [brands]. Episodes are stored
     * without their brand, so they stay.
     */
    suspend fun deleteAllExcept(brands: List<Brand>) {
        val brandIds = brands.map { it.id }
        for (entity in repository.findDownloadedMixtapes().first()) {
            // Mixtapes without a brand are always kept. With brands [1, 2], a mixtape of brand 3
            // is deleted and one of brand 1 stays.
            val brand = entity.mixtape.brand ?: continue
            if (brand.id !in brandIds) deleteLocalMixtape(entity.mixtape)
        }
    }

    /**
     * Delete Mixtape by Mixtape entity
     * @param mixtape Mixtape
     */
    fun deleteLocalMixtape(mixtape: Mixtape) {
        val mixtapePath = File(getMixtapeDirPath(context, mixtape.id))
        mixtapePath.deleteRecursively()
        // The database deletion is launched asynchronously, so the row can outlive this call
        // briefly while the files and worker are already gone.
        cancelMixtapeDownload(mixtape)
        CoroutineScope(Dispatchers.Default).launch { repository.deleteDownloadedMixtapeById(mixtape.id) }
    }

    /**
     * Delete Download of Episode of Podcast
     * @param podcastId Int
     */
    suspend fun deleteLocalEpisodeOfPodcast(podcastId: Int) {
        // Null entries in the result are skipped.
        for (entity in repository.findDownloadedEpisodesByPodcastId(podcastId).first()) {
            entity?.let {
                deleteLocalEpisode(it.episodeId)
            }
        }
        Timber.tag(TAG)
        Timber.d("deleteLocalEpisodeOfPodcast: $podcastId")
    }

    /**
     * Enqueue Mixtape with worker
     * @param mixtape Mixtape
     */
    fun enqueueMixtapeDownload(mixtape: Mixtape) {
        Timber.tag(TAG)
        Timber.d("enqueueMixtapeDownload: ${mixtape.id}")
        val mixtapeDownloadId = getMixtapeDownloadId(mixtape.id)
        val mixtapeWorker = OneTimeWorkRequest.Builder(DownloadMixtapeWorker::class.java).setInputData(
            DownloadMixtapeWorker.buildInputData(
                sessionStateManager.getAuthBearer(),
                mixtape.id
            )
        ).build()
        val workManager = WorkManager.getInstance(context)
        // Clears finished work records first. ExistingWorkPolicy.KEEP then leaves an already
        // pending or running job with the name "mixtape_<id>" untouched.
        workManager.pruneWork()
        workManager.enqueueUniqueWork(mixtapeDownloadId, ExistingWorkPolicy.KEEP, mixtapeWorker)
        val switchAction = SwitchAction(13, mixtape, this)
        val workerId = mixtapeWorker.id
        // Follow the worker state until the download is finished
        val workInfoLiveData = workManager.getWorkInfoByIdLiveData(workerId)
        val workInfoObserver = ErrorDetails(this, workerId, switchAction)
        // observeForever is not tied to any lifecycle, so the observer stays registered until it
        // removes itself.
        workInfoLiveData.observeForever(workInfoObserver)
    }

    fun enqueuePodcastEpisodeDownload(podcastEpisode: Episode) {
        val episodeDownloadId = getEpisodeDownloadId(
            podcastEpisode.id.toString()
        )
        // The worker receives the unique name, the stream URL, whether the car UI is active and
        // the current value of the session's user id flow.
        val episodeWorker = OneTimeWorkRequest.Builder(DownloadPodcastEpisodeWorker::class.java)
            .setInputData(
                DownloadPodcastEpisodeWorker.buildInputData(
                    episodeDownloadId,
                    podcastEpisode.streamUrl,
                    autoSessionManager.isCarUiMode,
                    userId.value
                )
            )
            .build()
        val workManager = WorkManager.getInstance(context)
        workManager.pruneWork()
        // Uses the same KEEP rule as mixtapes, under the name "podcast_episode_<id>".
        workManager.enqueueUniqueWork(
            episodeDownloadId,
            ExistingWorkPolicy.KEEP,
            episodeWorker
        )
        val actionType = SwitchAction(14, podcastEpisode, this)
        val episodeWorkerId = episodeWorker.id
        // Follow the worker state until the download is finished
        val workInfoLiveData = workManager.getWorkInfoByIdLiveData(episodeWorkerId)
        val workInfoObserver = ErrorDetails(this, episodeWorkerId, actionType)
        workInfoLiveData.observeForever(workInfoObserver)
    }

    /**
     * Get Mixtape local data by its ID
     * @param id Int
     * @return DownloadedMixtapeEntity?
     */
    suspend fun getMixtape(id: Int): DownloadedMixtapeEntity? {
        return repository.findDownloadedMixtapeById(id).first()
    }

    /**
     * Observes every job registered under the mixtape's unique name and turns each list of
     * WorkInfo into an Int through the function object.
     */
    fun getMixtapeProgress(id: Int): LiveData<Int> {
        val workInfos = WorkManager.getInstance(
            context
        ).getWorkInfosForUniqueWorkLiveData(getMixtapeDownloadId(id).toString())
        val findFirstMediaData =
            ResultMapper(0)
        return workInfos.map { findFirstMediaData(it) as Int }
    }

    /**
     * Works the same way as getMixtapeProgress, but uses the episode's unique name and a different
     * function object.
     */
    fun getPodcastEpisodeProgress(id: Int): LiveData<Int> {
        val workInfos = WorkManager.getInstance(
            context
        ).getWorkInfosForUniqueWorkLiveData(
            getEpisodeDownloadId(id.toString())
        )
        val findFirstMediaData =
            AppLambdas(
                29
            )
        return workInfos.map { findFirstMediaData(it) as Int }
    }

    /**
     * Emits true while a row for the id exists and false while the DAO emits null; it re-emits on
     * every DAO emission.
     */
    fun isEpisodeDownloaded(id: Int): Flow<Boolean> {
        val downloadedEpisode = repository.findDownloadedEpisodesById(id)
        return DownloadedEpisodeFlow(downloadedEpisode)
    }

    /**
     * Check if Mixtape is downloaded
     * @param id Int
     * @return Flow<Boolean>
     */
    fun isMixtapeDownloaded(id: Int): Flow<Boolean> {
        val downloadedMixtape = repository.findDownloadedMixtapeById(id)
        return DownloadedMixtapeFlow(downloadedMixtape)
    }

    /**
     * Load metadata from info.json file of Mixtape
     * @param context Context
     * @param mixtape Mixtape
     * @return MixtapeMetadata
     */
    fun loadMetadata(context: Context, mixtape: Mixtape): MixtapeMetadata {
        val mixtapePath = getMixtapeDirPath(context, mixtape.id)
        // The directory path already ends with "/", so id 7 resolves to ".../7/info.json".
        val infoFile = File(mixtapePath + "info.json")
        val metadata = Gson().fromJson(
            FetchXmlContinuation.loadJsonFile(infoFile),
            MixtapeMetadata::class.java
        ) as MixtapeMetadata?
        return cleanMixtapeMetadata(mixtapePath, mixtape, metadata!!)
    }

    /**
     * Relays the upstream entity flow as a Boolean flow, one value per upstream value, so it acts
     * like map { it != null }.
     */
    class DownloadedEpisodeFlow(private val upstream: Flow<DownloadedPodcastEpisodeEntity?>) :
        Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(DownloadedEpisodeCollector(collector))
        }

        class DownloadedEpisodeCollector(
            private val downstream: FlowCollector<Boolean>
        ) : FlowCollector<DownloadedPodcastEpisodeEntity?> {
            override suspend fun emit(value: DownloadedPodcastEpisodeEntity?) {
                downstream.emit(value != null)
            }
        }
    }


    /**
     * Does the same for mixtape rows.
     */
    class DownloadedMixtapeFlow(private val upstream: Flow<DownloadedMixtapeEntity?>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(DownloadedMixtapeCollector(collector))
        }

        class DownloadedMixtapeCollector(
            private val downstream: FlowCollector<Boolean>
        ) : FlowCollector<DownloadedMixtapeEntity?> {
            override suspend fun emit(value: DownloadedMixtapeEntity?) {
                downstream.emit(value != null)
            }
        }
    }

    companion object {
        const val TAG = "DOWNLOAD"

        /**
         * Rebuilds the metadata with absolute paths: each track cover and the audio file are
         * prefixed with the mixtape directory. Artist, start time and title are kept.
         */
        fun cleanMixtapeMetadata(
            mixtapePath: String,
            mixtape: Mixtape,
            metadata: MixtapeMetadata
        ): MixtapeMetadata {
            //get image, prefix it with the mixtape directory
            val tracks: MutableList<MixtapeTrack> = ArrayList()
            metadata.playlist?.forEach {
                tracks.add(
                    MixtapeTrack(
                        mixtapePath + it.cover,
                        it.artist,
                        it.timeStart,
                        it.title
                    )
                )
            }
            // Adds a lead track built from the mixtape's own artwork, description and name when
            // the playlist is missing or empty, or when its first track starts after 0. Example:
            // if the first track starts at 30, the inserted track covers 0 to 30. A playlist whose
            // first track starts at 0 is left as is.
            if (tracks.isEmpty() || tracks[0].timeStart > 0) {
                tracks.add(
                    0,
                    MixtapeTrack(
                        mixtape.artworkImage ?: "",
                        mixtape.description ?: "",
                        0,
                        mixtape.name
                    )
                )
            }
            return MixtapeMetadata(tracks, mixtapePath + metadata.audio)
        }

        /**
         * Serves as both the WorkManager unique name and the on-disk file name of an episode.
         */
        fun getEpisodeDownloadId(podcastEpisodeId: String): String {
            return "podcast_episode_$podcastEpisodeId"
        }

        fun getEpisodePodcastFile(context: Context, id: String): File {
            return File(
                getPodcastDirPath(context),
                getEpisodeDownloadId(id)
            )
        }

        /**
         * Each mixtape gets its own subdirectory, named by its id, under the app's Downloads files
         * directory, with a trailing "/".
         */
        fun getMixtapeDirPath(context: Context, mixtapeId: Int): String {
            return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?.path + "/" + mixtapeId + "/"
        }

        fun getMixtapeDownloadId(mixtapeId: Int): String {
            return "mixtape_$mixtapeId"
        }

        /**
         * Returns null when getExternalFilesDir returns null.
         */
        fun getPodcastDirPath(context: Context): String? {
            return context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)?.path
        }
    }
}
