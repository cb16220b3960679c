/*
 * Keeps a process-wide registry of web radios whose track metadata should be polled, plus a
 * WorkManager job that fetches it. Callers register radio ids through the companion's subscribe
 * functions. These fill the shared subscriptions, slots and playlists maps and enqueue a one-time
 * MetadatasWorker; updateMetaData also enqueues one. doWork reads those maps: TRUE subscriptions
 * get a full playlist fetch through refreshRadio, and the rest are joined into one comma-separated
 * batch request for current metadata, which is sent only while suggestionFavorite is set. Results
 * update cached Playlist objects and are announced on the event bus as PlaylistChangedEvent and
 * AutoMetadataEvent, and the premium player can redirect a radio id to its geo id wherever ids are
 * resolved.
 */
package fr.synonia.nrj.services.player

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.models.Playlist
import fr.synonia.nrj.models.callbacks.CustomRetrofitCallBack
import fr.synonia.nrj.models.events.AutoMetadataEvent
import fr.synonia.nrj.models.events.PlaylistChangedEvent
import fr.synonia.nrj.player.NRJPlayer
import fr.synonia.nrj.rest.MTSAPI
import fr.synonia.nrj.rest.ServiceBuilder
import fr.synonia.nrj.rest.getApiResult
import fr.synonia.nrj.rest.responseAPiWithCallback
import fr.synonia.nrj.utils.RSLog
import fr.synonia.nrj.utils.StringUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Worker pour mettre à jour les playlists des webradios
 */
class MetadatasWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    /**
     * Returns failure only when the subscriptions map holds no entries, otherwise success as soon
     * as the requests are issued; the result does not reflect their outcome, since refreshRadio
     * launches coroutines and the batch result is handled in callbacks.
     */
    override fun doWork(): Result {
        if(subscriptions?.size!=0) {
            // Ids collected here are only asked for current metadata in one batch request, never
            // for a full playlist.
            val webRadioIDs = ArrayList<String?>()
            val nrjPlayer = BaseApplication.premium

            subscriptions?.let {
                for (radioID in it.keys()) {
                    // When the premium player is playing this radio with a valid geo id (anything
                    // but -1), the geo id replaces the radio id; e.g. subscription key 5, player
                    // radio id 5, geo id 12 makes both the full fetch and the batch use 12.
                    if (nrjPlayer != null && nrjPlayer.getRadioId() == radioID && nrjPlayer.getGeoId() != -1) {
                        if (it[radioID] == java.lang.Boolean.TRUE) {
                            refreshRadio(UniqueWebRadio.newInstance(nrjPlayer.getGeoId()))
                        } else {
                            webRadioIDs.add(nrjPlayer.getGeoId().toString())
                        }
                    } else {
                        // Entries set to TRUE get a full playlist fetch and skip the batch, while
                        // FALSE entries are only batched for current metadata.
                        if (subscriptions?.get(radioID.toInt()) == true) {
                            refreshRadio(UniqueWebRadio.newInstance(radioID))
                            // Posted right after the full fetch is launched, not when its result
                            // arrives.
                            BaseApplication.eventBus?.post(AutoMetadataEvent())
                            continue
                        }
                        webRadioIDs.add(radioID.toString())
                    }
                }
            }
            // Without an application context no batch request is made, yet doWork still returns
            // success.
            BaseApplication.context?.let { context ->
                val stringRadios = StringUtils.join(webRadioIDs, ",")
                val apiService = ServiceBuilder
                    .create(MTSAPI::class.java).build(
                    context.getString(R.string.mts_base_url)
                )
                // The version stays null unless the configured ws_version_number is at least 2;
                // with 1 no version value is passed to the API.
                var version: Int? = null
                if (context.resources.getInteger(R.integer.ws_version_number) >= 2) {
                    version =
                        BaseApplication.context?.resources?.getInteger(R.integer.ws_version_number)
                }
                RSLog.d("HTTP 200", "HTTP 200 getCurrentMetadataForRadios $stringRadios")
                var call: Call<Playlist?>? = null
                // When every subscription is fetched in full the batch string is empty and no
                // metadata request is sent.
                if (stringRadios.isNotEmpty()) {
                    if(suggestionFavorite) {
                        call = apiService.getCurrentMetadataForRadios(
                            context.getString(R.string.url_path_lang),
                            version,
                            stringRadios
                        )
                        responseAPiWithCallback(call, object : CustomRetrofitCallBack<Playlist?>() {
                            override fun onResponse(responsePlaylist: Playlist?) {
                                //Mise à jour des playlists et notification
                                var requireNotification = false
                                var playlist: Playlist? = null
                                responsePlaylist?.let {
                                    for (metadata in it.getMetadatas()) {
                                        //Vérifier que l'on a demandé la métadata pour cette playlist
                                        if (subscriptions == null || !subscriptions!!.containsKey(
                                                metadata.playlistId
                                            ) || slots!!.containsKey(metadata.playlistId)
                                        ) {
                                            // Metadata for a playlist that is no longer
                                            // subscribed, or for one that has a slot, is ignored
                                            // here; slotted radios are refreshed in the loop below
                                            // instead.
                                            continue
                                        }
                                        // The lookup creates and caches an empty Playlist when
                                        // none exists, and may redirect to the premium geo id.
                                        playlist = getPlaylistForRadioId(metadata.playlistId)
                                        playlist?.let {
                                            // The timestamp acts as the change marker: only a ts
                                            // that differs from the stored one replaces the cached
                                            // metadata with this single entry and flags a
                                            // notification; an equal ts leaves the cache as it is.
                                            if (it.getUpdateTM() != metadata.ts) {
                                                requireNotification = true
                                                it.setUpdateTM(metadata.ts!!)
                                                it.getMetadatas().clear()
                                                it.getMetadatas().add(metadata)
                                                RSLog.d("playlists", "playlists put " + metadata.playlistId)
                                                playlists?.put(metadata.playlistId, it) //MISE à JOUR DES PLAYLISTS
                                            }
                                        }
                                        // A radio marked TRUE also gets its full playlist fetched
                                        // in addition to the metadata stored above.
                                        if (subscriptions != null && subscriptions!![metadata.playlistId] == java.lang.Boolean.TRUE) {
                                           refreshRadio(
                                                UniqueWebRadio.newInstance(
                                                    metadata.playlistId!!
                                                )
                                            )
                                        }
                                    }

                                    //On met à jour les webradios avec slot qui sont abonnées
                                    for ((key, value) in slots!!) {
                                        // Every slotted radio whose subscription is TRUE is
                                        // refreshed on each response; refreshRadio reads the slot
                                        // from the slots map itself and asks for the next one.
                                        val uniqueWebRadio = UniqueWebRadio.newInstance(key, value)
                                        if (subscriptions != null && subscriptions!!.containsKey(
                                                uniqueWebRadio.radioId
                                            ) && subscriptions!![uniqueWebRadio.radioId] == java.lang.Boolean.TRUE
                                        ) {
                                            refreshRadio(uniqueWebRadio)
                                        }
                                    }
                                    // One event carrying the whole response is posted, and only if
                                    // at least one cached playlist actually changed.
                                    if (requireNotification) {
                                        BaseApplication.eventBus?.post(PlaylistChangedEvent(responsePlaylist))
                                    }
                                }?: run {
                                    // A null response makes every subscribed radio, TRUE or FALSE,
                                    // fall back to a full playlist fetch.
                                    RSLog.d("responsePlaylist", "responsePlaylist null")
                                    //Metadata fail, on relance la récupération de la playlist de chaque webradio abonnée
                                    subscriptions?.let { list->
                                        list.entries.forEach {
                                            refreshRadio(
                                                UniqueWebRadio.newInstance(it.key)
                                            )
                                        }
                                    }
                                }
                                if(finished) {

                                }
                                // Posted after every response, including a null one, and also from
                                // onFail.
                                BaseApplication.eventBus?.post(AutoMetadataEvent())
                            }

                            // A failed batch request gets the same fallback as a null response: a
                            // full fetch for every subscription, then an AutoMetadataEvent.
                            override fun onFail(error: Any, msg: String) {
                                if(!finished) {
                                }
                                RSLog.d("responsePlaylist", "metadata request failed $msg")
                                subscriptions?.let { list->
                                    list.entries.forEach {
                                        refreshRadio(
                                            UniqueWebRadio.newInstance(it.key)
                                        )
                                    }
                                }
                                BaseApplication.eventBus?.post(AutoMetadataEvent())
                            }
                        })
                    }
                }
            }
        }
        else {
            return Result.failure()
        }
        return Result.success()
    }

    /**
     * Permet de lancer la récupérations uniquement de la playlist pour une webradio
     */
    class UniqueWebRadio {
        /**
         * A null radioId makes refreshRadio launch nothing and only log.
         */
        var radioId: Int? = null
        var slot: Int? = null
        companion object {
            //Renseigner un slot conduit à effectuer un $slot+1
            fun newInstance(radioId: Int?, slot: Int?): UniqueWebRadio {
                // The slot kept here is only read by equals, hashCode and toString; refreshRadio
                // takes the slot from the shared slots map.
                val uniqueWebRadio = UniqueWebRadio()
                uniqueWebRadio.radioId = radioId
                uniqueWebRadio.slot = slot
                return uniqueWebRadio
            }

            fun newInstance(radioId: Int?): UniqueWebRadio {
                val uniqueWebRadio = UniqueWebRadio()
                uniqueWebRadio.radioId = radioId
                return uniqueWebRadio
            }

        }
        /**
         * Two instances are equal when both radioId and slot match, with null only matching null;
         * e.g. (4, null) and (4, 0) differ.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val that = other as UniqueWebRadio
            if (if (radioId != null) radioId != that.radioId else that.radioId != null) return false
            return if (slot != null) slot == that.slot else that.slot == null
        }

        /**
         * Combines the two fields with the usual 31 multiplier so equal instances hash alike; e.g.
         * radioId 4 and slot 2 give 31*4+2 = 126.
         */
        override fun hashCode(): Int {
            var result = if (radioId != null) radioId.hashCode() else 0
            result = 31 * result + if (slot != null) slot.hashCode() else 0
            return result
        }

        override fun toString(): String {
            return "id $radioId slot $slot"
        }
    }

    /**
     * State shared by every worker run and every caller for the life of the process; the subscribe
     * and lookup functions synchronise on this companion.
     */
    companion object {
        /**
         * Gates the batch metadata request in doWork; set by subscribeFavoriteSuggestion and
         * cleared by unsubscribeSuggestionFavorite.
         */
        private var suggestionFavorite = false
        /**
         * Set by finish and reset to false by each subscribe variant.
         */
        var finished = false
        private var currentSg: String? = null
        const val ACTION_START_RETRIEVING_PLAYLIST =
            "fr.synonia.nrj.services.action.retrieving_playlist_action_start"

        /**
         * Cache keyed by radio id, or by geo id when redirected; filled lazily by
         * getPlaylistForRadioId and overwritten by doWork and refreshRadio results.
         */
        @JvmField
        val playlists: ConcurrentHashMap<Int, Playlist?>? = ConcurrentHashMap()

        /**
         * Maps a subscribed id to wantsNextTracks: TRUE asks for the full playlist, FALSE only for
         * current metadata in the batch.
         */
        @JvmField
        val subscriptions: ConcurrentHashMap<Int, Boolean>? = ConcurrentHashMap()
        /**
         * Maps a radio id to its slot; refreshRadio requests slot + 1 for these radios, and doWork
         * skips their batch metadata.
         */
        @JvmField
        val slots: ConcurrentHashMap<Int, Int?> = ConcurrentHashMap()

        @JvmStatic
        fun finish() {
            finished = true
        }

        /**
         * Permet de récupérer la playlist pour un radioId
         * @param premiumRadioId radioId
         * @return playlist radioID
         */
        @JvmStatic
        @Synchronized
        fun getPlaylistForRadioId(premiumRadioId: Int): Playlist? {
            // Delegates with a null slot; both overloads hold the companion lock, so lookup and
            // creation cannot interleave.
            return getPlaylistForRadioId(premiumRadioId, null)
        }

        /**
         * Permet de récupérer la playlist pour un radioId
         * @param initialRadioId radioId
         * @param slot Int? (non utilisé)
         * @return playlist radioID
         */
        @JvmStatic
        @Synchronized
        fun getPlaylistForRadioId(initialRadioId: Int, slot: Int?): Playlist? {
            // Example: initialRadioId 5 while the premium player plays radio 5 with geo id 12
            // returns the playlist cached under 12.
            var radioId: Int = initialRadioId
            //Redirection si radio en préview
            val nrjPlayer = BaseApplication.premium
            if (nrjPlayer != null && nrjPlayer.getRadioId() == initialRadioId && nrjPlayer.getGeoId() != -1) {
                radioId = nrjPlayer.getGeoId()
            }
            //Si playlist non trouvée, on en crée une nouvelle
            var playlist = playlists?.get(radioId)
            // A missing entry is created and cached, so repeated lookups for the same id return
            // the same Playlist object.
            if (playlist == null) {
                playlist = Playlist.newInstance(radioId)
                RSLog.d("playlists", "playlists put $radioId")
                playlists?.put(radioId, playlist)
            }
            return playlist
        }

        /**
         * Permet d'enregistrer des radios pour recevoir les métadonnées
         * @param context : Context
         * @param map Liste des webradios à enregistrer
         */
        @JvmStatic
        @Synchronized
        fun subscribe(context: Context, map: HashMap<Int, Boolean>) {
            // Uses plain enqueue, so repeated calls can queue several workers, whereas the other
            // entry points replace the unique "metadata" work.
            finished = false
            for ((key, value) in map) {
                subscribeInternal(context, key, null, value)
            }
            val workRequest = OneTimeWorkRequest.Builder(MetadatasWorker::class.java).build()
            WorkManager.getInstance(context).enqueue(workRequest)
        }

        /**
         * Permet de renseigner les webradios ayant des suggestions de favoris à jour en metadata
         * @param map Liste des webradios à enregistrer
         */
        @JvmStatic
        fun subscribeFavoriteSuggestion(context: Context, map: HashMap<Int, Boolean>) {
            finished = false
            suggestionFavorite = true
            for ((key, value) in map) {
                subscribeInternal(context, key, null, value)
            }
            val workRequest = OneTimeWorkRequest.Builder(MetadatasWorker::class.java).build()
            // REPLACE cancels any pending or running "metadata" work and queues this request in
            // its place, so only the latest subscription state is processed.
            WorkManager.getInstance(context).enqueueUniqueWork("metadata", ExistingWorkPolicy.REPLACE, workRequest)
        }

        @JvmStatic
        fun unsubscribeSuggestionFavorite(map: HashMap<Int, Boolean>) {
            // Clearing the flag makes later worker runs skip the batch request; each listed radio
            // is then removed.
            suggestionFavorite = false
            for ((key, _) in map) {
                unsubscribe(key, null)
            }
        }
        /**
         * Permet d'enregistrer une radio pour recevoir les métadonnées
         * @param context : Context
         * @param radioId webradio à enregistrer
         * @param slot slot de la webradio (optionnel)
         * @param wantsNextTracks récupérer aussi la playlist de la webradio
         */
        @JvmStatic
        @Synchronized
        fun subscribe(
            context: Context,
            radioId: Int,
            slot: Int?,
            wantsNextTracks: Boolean
        ) {
            // Subscribes one radio, then replaces any queued "metadata" work so the new
            // subscription is picked up.
            finished = false
            subscribeInternal(context, radioId, slot, wantsNextTracks)
            val workRequest = OneTimeWorkRequest.Builder(MetadatasWorker::class.java).build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork("metadata", ExistingWorkPolicy.REPLACE, workRequest)
        }


        @JvmStatic
        fun updateMetaData(sg: String){
            // Stores the value and, when an application context exists, replaces the unique
            // "metadata" work with a fresh run.
            currentSg = sg
            BaseApplication.context?.let { context ->
                val workRequest = OneTimeWorkRequest.Builder(MetadatasWorker::class.java).build()
                WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                        "metadata",
                        ExistingWorkPolicy.REPLACE,
                        workRequest
                    )
            }
        }

        private fun subscribeInternal(
            context: Context,
            radioId: Int,
            slot: Int?,
            wantsNextTracks: Boolean
        ) {
            RSLog.d("Next", "subscribe to $radioId slot $slot")
            // The slot is recorded before the lookup and under the id as given, not the redirected
            // one.
            slot?.let {
                slots[radioId] = it
            }
            // Subscriptions are keyed by playlist.id rather than radioId, so the key follows any
            // premium geo id redirection done by the lookup.
            val playlist: Playlist? = getPlaylistForRadioId(radioId)
            if (subscriptions != null && playlist != null) {
                // An existing TRUE is never downgraded: TRUE then FALSE stays TRUE, while FALSE
                // then TRUE becomes TRUE.
                if (!subscriptions!!.containsKey(playlist.id) || !subscriptions!!.containsKey(
                        playlist.id
                    ) || subscriptions!![playlist.id] != java.lang.Boolean.TRUE
                ) {
                    subscriptions!![playlist.id] = wantsNextTracks
                }
                // Metadata already cached is announced at once, before any worker run.
                if (playlist.metadatas.size > 0) {
                    BaseApplication.eventBus?.post(PlaylistChangedEvent(playlist))
                }
            }

        }

        /**
         * Permet de se désinscrire de la récupération des métadonnées d'une webradio
         * @param webRadios Liste des webradios à désinscrire
         */
        fun unsubscribe(webRadios: HashMap<Int, Boolean>?) {
            // A null map is ignored.
            webRadios?: run {
                return
            }
            for ((key, _) in webRadios) {
                unsubscribe(key, null)
            }
        }

        @JvmStatic
        fun unsubscribe(radioId: Int, slot: Int?) {
            var radioId: Int = radioId
            if (subscriptions == null) return
            RSLog.d("Next", " HTTP 200 unsubscribe to $radioId")
            // The id is resolved through the same lookup as in subscribeInternal so the removed
            // key matches the stored one.
            val playlist: Playlist? = getPlaylistForRadioId(radioId)
            if (playlist != null) {
                radioId = playlist.id
            }
            // A subscribed radio loses its key, so the worker no longer counts or batches it.
            if (subscriptions!!.containsKey(radioId)) {
                subscriptions!!.remove(radioId)
            } else {
                // A radio that is not subscribed has its cached playlist dropped instead, if the
                // cache exists.
                if (playlists == null) {
                    return
                }
                RSLog.d(
                    "playlists",
                    " HTTP 200 playlists remove $radioId"
                )
                playlists!!.remove(radioId)
            }
            // When a slot is given, the slot entry and its cached playlist are removed as well,
            // keyed by the resolved id.
            if (slot != null) {
                if (slots.containsKey(radioId)) {
                    slots.remove(radioId)
                    playlists?.remove(radioId)
                }
            }
        }

        /**
         * Fetches one radio's full playlist on Dispatchers.IO inside GlobalScope, stores it in
         * playlists and posts a PlaylistChangedEvent on the main thread; the call returns
         * immediately, so the log at the end runs before the fetch completes.
         */
        fun refreshRadio(radios: UniqueWebRadio) {
            BaseApplication.context?.let { context ->
                val mtsapi = ServiceBuilder.create(MTSAPI::class.java)
                    .build(context.getString(R.string.mts_base_url))
                // Same version rule as in doWork: only a configured value of 2 or more is sent.
                var version: Int? = null
                BaseApplication.context?.resources?.getInteger(R.integer.ws_version_number)?.let { versionInt ->
                    if (versionInt >= 2) {
                        version = versionInt
                    }
                }
                var slot: Int? = null
                if (slots.containsKey(radios.radioId)) {
                    // Example: stored slot 3 requests slot 4; a radio without a slot entry passes
                    // null.
                    slot = slots[radios.radioId]?.plus(1)
                }

                radios.radioId?.let { radioId ->
                    GlobalScope.launch() {
                        var playlist: Playlist? = null
                        withContext(Dispatchers.IO) {
                            val callMetadataForRadio = mtsapi.getPlaylist(
                                BaseApplication.context?.getString(R.string.url_path_lang),
                                version,
                                radioId,
                                slot
                            )
                            // The request runs on the IO dispatcher; a null result leaves the
                            // cache untouched and posts nothing.
                            playlist = getApiResult(callMetadataForRadio)
                        }
                        playlist?.let {
                            val callRadioId = radioId
                            NRJPlayer.getInstance()?.currentMetaData?.sg
                            // Stored under the requested id, which may be a geo id when the caller
                            // resolved one.
                            playlists?.put(callRadioId, it)

                            withContext(Dispatchers.Main) {
                                // The event is posted from the main dispatcher so that subscribers
                                // receive it on the main thread.
                                BaseApplication.eventBus?.post(PlaylistChangedEvent(it))
                            }
                        }
                    }
                }
            }
            RSLog.i("Next", "subscribed to ${radios.radioId}  7")
        }
    }
}
