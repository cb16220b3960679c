/*
 * Bundles many unrelated callback bodies into one class. Each instance carries an integer type
 * plus two untyped values, dispatcher and dependency, and each interface method casts them to
 * whatever its branch needs. Where one method serves several uses, a when on type picks the
 * branch. The type given at construction must therefore match the objects supplied, or the casts
 * throw ClassCastException when the callback fires. Branches cover player analytics forwarding,
 * event store reads and writes, fetch status bookkeeping, authentication results, deeplink
 * resolution, sample requeueing and a realtime HTTP connection lifecycle, and no state is kept
 * beyond the three constructor values.
 */
package app.settings

import app.tracking.DeeplinkResult
import app.tracking.TaggerRepository

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.webkit.WebView

import androidx.car.app.IStartCarApp

import com.adjust.sdk.OnDeeplinkResolvedListener
import com.bitmovin.media3.common.W_2
import com.bitmovin.media3.common.Y0_2
import com.bitmovin.media3.common.Z0_2
import com.bitmovin.media3.common.d0_2
import com.bitmovin.media3.common.f0_2
import com.bitmovin.media3.common.j0_2
import com.bitmovin.media3.common.j1_2
import com.bitmovin.media3.exoplayer.analytics.z_2
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet

import io.didomi.sdk.Didomi

import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import kl.y_2
import androidx.collection.ArrayMap
import com.google.android.gms.tasks.Task

/**
 * Shared callback whose behaviour is selected by [type]; [dispatcher] and [dependency]
 * hold the two values the selected callback body works on.
 */
class MultiTaskCallback(
    val type: Int,
    val dispatcher: Any?,
    val dependency: Any?
) : ab.f_2<Any?>, androidx.car.app.utils.e_2<Any?>, K9.b_2<Any?>, J9.m_2<Any?, Any?>, ab.c_2<Any?, Any?>,
    OnDeeplinkResolvedListener, T6.a_2, K6.r_2, N0.k_2<Any?>, app.dispatch5.B<Any?>, app.dispatch5.C_2<Any?>,
    ListenerSet.Event<Any?>, ListenerSet.IterationFinishedEvent<Any?> {
    
    /**
     * Builds a type 11 instance with the task as dispatcher and innerListener as dependency; type
     * 11 reaches the else branch of then, which casts exactly this pairing.
     */
    constructor(
        innerListener: Vc.n_2,
        observer: Task<*>
    ) : this(11, observer, innerListener)
    
    /**
     * Starts the car app on the IStartCarApp held in dispatcher with the Intent held in
     * dependency, and always returns null.
     */
    override fun call(): Any? {
        (dispatcher as IStartCarApp).startCarApp(dependency as Intent)
        return null
    }
    
    /**
     * Forwards to the static z_2.a with dispatcher as receiver and dependency as the j0_2 key,
     * passing the event object and entity through unchanged.
     */
    override fun invoke(dumpedUnit: Any?, entity: com.bitmovin.media3.common.t_2) {
        val key = dependency as j0_2
        val mediaPlayerEvent = dumpedUnit as com.bitmovin.media3.exoplayer.analytics.d_2
        z_2.a(
            dispatcher as z_2,
            key,
            mediaPlayerEvent,
            entity
        )
    }
    
    // Injects the consent SDK's JavaScript into the web view.
    fun evaluateDidomiJavaScript() {
        // Passing a null callback to evaluateJavascript means the script's return value is
        // discarded.
        val javaScriptForWebView = (dispatcher as Didomi).getJavaScriptForWebView()
        (dependency as WebView).evaluateJavascript(javaScriptForWebView, null)
    }
    
    /**
     * Runs when a ListenerSet iteration finishes, handing the collector, the player, the listener
     * and the accumulated flags to the static DefaultAnalyticsCollector.V.
     */
    override fun invoke(dumpedUnit: Any?, flags: FlagSet) {
        val analyticsListener = dumpedUnit as AnalyticsListener
        DefaultAnalyticsCollector.V(
            dispatcher as DefaultAnalyticsCollector,
            dependency as Player,
            analyticsListener,
            flags
        )
    }
    
    /**
     * Every branch casts dumpedUnit to the listener, dispatcher to the event context and
     * dependency to the payload, then calls one listener method chosen by type.
     */
    override fun invoke(dumpedUnit: Any?) {
        when (type) {
            // Types 15 and 16 both call onCues, but with different payload types, a list or a
            // b7.c_2, so each selects a different overload.
            15 -> (dumpedUnit as com.bitmovin.media3.exoplayer.analytics.d_2)
                .onCues(dispatcher as com.bitmovin.media3.exoplayer.analytics.b_2, dependency as List<Nothing>)

            16 -> (dumpedUnit as com.bitmovin.media3.exoplayer.analytics.d_2)
                .onCues(dispatcher as com.bitmovin.media3.exoplayer.analytics.b_2, dependency as b7.c_2)

            // Types 18 to 25 each forward one player change to the matching listener method
            // without transforming the payload.
            18 -> (dumpedUnit as com.bitmovin.media3.exoplayer.analytics.d_2)
                .onTrackSelectionParametersChanged(
                    dispatcher as com.bitmovin.media3.exoplayer.analytics.b_2,
                    dependency as Y0_2
                )

            19 -> (dumpedUnit as com.bitmovin.media3.exoplayer.analytics.d_2)
                .onMetadata(dispatcher as com.bitmovin.media3.exoplayer.analytics.b_2, dependency as W_2)

            20 -> (dumpedUnit as com.bitmovin.media3.exoplayer.analytics.d_2)
                .onAvailableCommandsChanged(
                    dispatcher as com.bitmovin.media3.exoplayer.analytics.b_2,
                    dependency as f0_2
                )

            21 -> (dumpedUnit as com.bitmovin.media3.exoplayer.analytics.d_2)
                .onTracksChanged(dispatcher as com.bitmovin.media3.exoplayer.analytics.b_2, dependency as Z0_2)

            22 -> (dumpedUnit as com.bitmovin.media3.exoplayer.analytics.d_2)
                .onAudioAttributesChanged(
                    dispatcher as com.bitmovin.media3.exoplayer.analytics.b_2,
                    dependency as com.bitmovin.media3.common.f_2
                )

            23 -> {
                val mediaPlayerEvent = dumpedUnit as com.bitmovin.media3.exoplayer.analytics.d_2
                val analyticsInterface = dispatcher as com.bitmovin.media3.exoplayer.analytics.b_2
                val videoDimensions = dependency as j1_2
                mediaPlayerEvent.onVideoSizeChanged(analyticsInterface, videoDimensions)

                // The deprecated overload is also called, with width, height and pixel ratio split
                // out and 0 as the fourth argument, so a listener overriding only that form still
                // gets the event.
                @Suppress("DEPRECATION")
                mediaPlayerEvent.onVideoSizeChanged(
                    analyticsInterface,
                    videoDimensions.width,
                    videoDimensions.height,
                    0,
                    videoDimensions.pixelWidthHeightRatio
                )
            }

            24 -> (dumpedUnit as com.bitmovin.media3.exoplayer.analytics.d_2)
                .onDeviceInfoChanged(
                    dispatcher as com.bitmovin.media3.exoplayer.analytics.b_2,
                    dependency as com.bitmovin.media3.common.o_2
                )

            25 -> (dumpedUnit as com.bitmovin.media3.exoplayer.analytics.d_2)
                .onPlaybackParametersChanged(
                    dispatcher as com.bitmovin.media3.exoplayer.analytics.b_2,
                    dependency as d0_2
                )

            // Types 26, 27 and every unlisted type use the exoplayer2 AnalyticsListener and go
            // through static DefaultAnalyticsCollector helpers that take the event time first.
            26 -> {
                val analyticsListener = dumpedUnit as AnalyticsListener
                DefaultAnalyticsCollector.U(
                    dispatcher as AnalyticsListener.EventTime,
                    dependency as AudioAttributes,
                    analyticsListener
                )
            }

            27 -> {
                val analyticsListener = dumpedUnit as AnalyticsListener
                DefaultAnalyticsCollector.Y(
                    dispatcher as AnalyticsListener.EventTime,
                    dependency as PlaybackParameters,
                    analyticsListener
                )
            }

            else -> {
                // Any type not matched above lands here, not just one value, and dependency must
                // then be a CueGroup.
                val analyticsListener = dumpedUnit as AnalyticsListener
                DefaultAnalyticsCollector.d0(
                    dispatcher as AnalyticsListener.EventTime,
                    dependency as CueGroup,
                    analyticsListener
                )
            }
        }
    }
    
    /**
     * Records a fetch outcome: success stores status -1 plus the time from dependency, a Uc.m_2
     * failure stores 2, and any other failure stores 1. A failed task with no exception writes
     * nothing, and the task is returned unchanged in every case.
     */
    private fun updateLastFetchStatus(task: Task<Any?>): Any? {
        val fetchHandler = dispatcher as Vc.j_2
        val fetchTime = dependency as Date
        if (task.isSuccessful) {
            val metadataClient = fetchHandler.h
            // Each write holds the monitor of metadataClient.b, so it cannot interleave with other
            // blocks synchronized on that object.
            synchronized(metadataClient.b) {
                metadataClient.a.edit()
                    .putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", fetchTime.time)
                    .apply()
            }
            return task
        }
        val exception = task.exception ?: return task
        if (exception is Uc.m_2) {
            val metadataClient = fetchHandler.h
            synchronized(metadataClient.b) {
                metadataClient.a.edit().putInt("last_fetch_status", 2).apply()
            }
            return task
        }
        val metadataClient = fetchHandler.h
        synchronized(metadataClient.b) {
            metadataClient.a.edit().putInt("last_fetch_status", 1).apply()
        }
        return task
    }
    
    /**
     * Reads up to eventStoreConfig.c events for the request, tops up from other priorities, then
     * attaches stored metadata. Example: with a limit of 10 and seven events found, the next
     * priority is asked for 3. If it returns 3, the next pass sees 0 remaining and stops.
     */
    override fun apply(input: Any?): Any? {
        val db = input as SQLiteDatabase
        val isDatabaseDowngrade = this;
        val persistenceManager = isDatabaseDowngrade.dispatcher as J9.o_2
        val eventStoreConfig = persistenceManager.k as J9.a_2
        val request = isDatabaseDowngrade.dependency as A9.C_2;
        // The request's own priority is queried first so its events lead the list; other
        // priorities only fill whatever room is left.
        val requestEvents = persistenceManager.e(db, request, eventStoreConfig.c)
        
        // Priorities are visited in x9.h_2 declaration order, skipping the one already queried.
        for (nextPriority in x9.h_2.entries) {
            if (nextPriority == request.getPriority()) {
                continue
            }
            
            val linkedBatchSize = eventStoreConfig.c - requestEvents.size
            if (linkedBatchSize <= 0) {
                break
            }
            val requestWithOtherPriority = request.withPriority(nextPriority)
            requestEvents.addAll(
                persistenceManager.e(db, requestWithOtherPriority, linkedBatchSize)
            )
        }
        val eventIdToMetadata: MutableMap<Long, MutableSet<J9.n_2>> = HashMap()
        // Builds an SQL IN list such as (4,7,9) from the event ids in list order, with a comma
        // after every id except the last.
        val idsString = StringBuilder("(")
        for (i in 0..<requestEvents.size) {
            idsString.append(requestEvents[i].getId())
            if (i < requestEvents.size - 1) idsString.append(',')
        }
        idsString.append(')')
        val cursor = db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            "event_id IN $idsString",
            null,
            null,
            null,
            null
        )
        // use closes the cursor even if reading a row throws.
        cursor.use {
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                val name = cursor.getString(1)
                val value = cursor.getString(2)
                val metadata = J9.n_2(name, value)
                // Groups metadata rows by event id; an id seen for the first time gets a new
                // HashSet before its name and value pair is added.
                if (!eventIdToMetadata.containsKey(id)) {
                    eventIdToMetadata[id] = HashSet()
                }
                val nestedMetadata = eventIdToMetadata[id]
                nestedMetadata!!.add(metadata)
            }
        }
        // Replaces each event that has metadata with a rebuilt copy at the same list position,
        // keeping its id and transport context; events without metadata stay as they are.
        val iter = requestEvents.listIterator()
        while (iter.hasNext()) {
            val next = iter.next()
            if (eventIdToMetadata.containsKey(next.getId())) {
                val builder = next.getEvent().toBuilder()
                for (metadata in eventIdToMetadata[next.getId()]!!) {
                    builder.addMetadata(metadata.a, metadata.b)
                }
                iter.set(
                    J9.b_2(
                        next.getId(),
                        next.getTransportContext(),
                        builder.build(),
                    )
                )
            }
        }
        return requestEvents
    }
    
    /**
     * One AtomicBoolean goes both to the cancellation listener registered on the completer and to
     * the task run on the dispatcher Executor, so both see the same flag. The task is given the
     * block held in dependency.
     */
    override fun attachCompleter(it: N0.j_2<Any?>): Any? {
        val completed = AtomicBoolean(false)
        it.addCancellationListener(
            b3.u_2(completed, 1),
            b3.m_2.INSTANCE
        );
        (dispatcher as Executor).execute(
            b3.v_2(
                completed,
                it,
                dependency as () -> Any?,
                1
            )
        )
        return Unit
    }
    
    /**
     * Only the b_3 and a_2 outcomes are handled; any other response returns early, and the
     * observer is never told.
     */
    override fun authenticationCompleted(response: T6.b_2) {
        val isSuccessful = response is T6.b_2.b_3;
        val deviceFlow = dependency as U6.m_2
        var isAuthenticated: Boolean

        // The observer may be null; then feature configuration and the final callback are skipped,
        // but deviceFlow is still updated.
        val deviceAuthObserver = dispatcher as T6.i_2?
        if (isSuccessful) {
            isAuthenticated = true
            deviceAuthObserver?.configureFeatures(
                T6.v_2((response as T6.b_2.b_3).a),
                response.b
            )

            // Cache flushing starts only on the transition into Authenticated, and only when
            // deviceFlow.o is a K6.e_2, so a repeated success does not restart it.
            if (deviceFlow.p != U6.h_2.Authenticated) {
                (deviceFlow.o as? K6.e_2)?.startCacheFlushing()
            }

            // The state is set after the check above, so that comparison sees the previous state.
            deviceFlow.p = U6.h_2.Authenticated
        } else if (response is T6.b_2.a_2) {
            isAuthenticated = false
            deviceAuthObserver?.configureFeatures(
                T6.w_2,
                null
            )
            // On failure, features are configured with T6.w_2 and no second value, then the flow
            // is disabled and deviceFlow.l emptied before the observer is told false.
            deviceFlow.disable()
            deviceFlow.l.clear()
        } else {
            return
        }
        deviceAuthObserver?.authenticationCompleted(isAuthenticated)
    }
    
    /**
     * Type 2 records success for the events in dependency; every other type reports dropped events
     * from the map in dependency.
     */
    override fun execute(): Any? {
        when (type) {
            2 -> {
                ((dispatcher as I9.m_2).c as J9.o_2).recordSuccess(dependency as Iterable<J9.k_2>)
                return null
            }

            else -> {
                val persistenceManager = dispatcher as I9.m_2
                val persistenceManagerMap = dependency as HashMap<*, *>

                // Each entry becomes one dropped-event record with INVALID_PAYLOD, the key as the
                // reason string and the Int value as the count, so an entry x mapped to 3 records
                // 3 drops for x.
                for ((key1, value) in persistenceManagerMap.entries) {
                    val dropped = value as Int
                    val count = dropped.toLong()
                    val dropReason = E9.f_2.INVALID_PAYLOD
                    val reason = key1 as String
                    val eventStore = persistenceManager.i as J9.o_2
                    eventStore.recordLogEventDropped(count, dropReason, reason)
                }
                return null
            }
        }
    }
    
    /**
     * Type 0 reads the task stored in dispatcher rather than the parameter; any other type hands
     * the Intent in dependency to Rc.k_2.a.
     */
    override fun onComplete(firebaseInstanceIdTask: Task<Any?>) {
        when (type) {
            0 -> {
                val taskIntent = dispatcher as Task<*>
                val settingsViewModel = dependency as SettingsViewModel
                // isSuccessful is checked first, so result is read only from a successful task; a
                // token whose expiration timestamp is zero or less is published as null, the same
                // as a failure.
                if (taskIntent.isSuccessful
                    && (taskIntent.result as Lc.m_2).tokenExpirationTimestamp > 0L
                ) {
                    settingsViewModel.firebaseToken.value = (taskIntent.result as Lc.m_2).token
                } else {
                    settingsViewModel.firebaseToken.value = null
                }
            }
            
            else -> {
                (dispatcher as Rc.k_2).a(dependency as Intent)
            }
        }
    }
    
    /**
     * Every resolved link is reported as successful, and its URL and marketing parameters go to
     * the callback held in dependency.
     */
    override fun onDeeplinkResolved(deeplink: String) {
        val uri = Uri.parse(deeplink)
        val detectedParams = TaggerRepository.extractMarketingParams(uri)

        val forest = em.c_2.Forest
        forest.tag("adjust")
        forest.d("resolveDeeplink -> return $deeplink}")

        // Falls back to the previously known parameters when the link carries none.
        val finalParams = if (detectedParams.isEmpty()) dispatcher as LinkedHashMap<String, String> else detectedParams

        val result = DeeplinkResult(
            deeplink,
            true,
            finalParams
        )
        val callback = dependency as (DeeplinkResult) -> Unit
        callback.invoke(result)
    }
    
    override fun onFailure(e: Exception, cancel: () -> Unit) {
        // Only SocketTimeoutException, ConnectException, UnknownHostException and y_2 are handled:
        // cancel runs, the sample in dependency is queued again on factory.d, and the queue is
        // reprocessed. Any other exception is ignored here.
        if (e is SocketTimeoutException
            || e is ConnectException
            || e is y_2
            || e is UnknownHostException
        ) {
            cancel.invoke()
            val factory = dispatcher as W6.a_2
            val queueFactory = dependency as W6.c_2
            factory.d.addSample(queueFactory)
            factory.processQueuedSamples()
        }
    }
    
    /**
     * Types 6 and 10 return the incoming task and type 9 returns whatever Vc.j_2.b produces. Every
     * other type, including 11 from the secondary constructor, runs the HTTP stream handling and
     * returns a completed null task.
     */
    override fun then(task: Task<Any?>): Any? {
        when (type) {
            6 -> {
                val handler = dispatcher as B9.m_2
                val token = dependency as String
                // The removal holds the handler's monitor, so it cannot interleave with other
                // blocks synchronized on the same handler.
                synchronized(handler) {
                    (handler.j as ArrayMap<String, *>).remove(token)
                }
            }

            9 -> {
                // The deadline argument is always 0 here, and the map in dependency is passed
                // through as is.
                val requestDeadlineMillis = 0L
                return (dispatcher as Vc.j_2)
                    .b(
                        task,
                        requestDeadlineMillis,
                        dependency as HashMap<String, String>
                    )
            }

            10 -> {
                updateLastFetchStatus(task)
            }

            else -> {
                // Reads the connection from the task in dispatcher and starts listening only on
                // HTTP 200; finally then always closes the streams and chooses between a retry and
                // an error.
                val httpTask = dispatcher as Task<*>
                val client = dependency as Vc.n_2
                var isRetryable = true
                var stream: InputStream? = null
                var errorStream: InputStream? = null
                var statusCode: Int? = null
                
                try {
                    try {
                        if (httpTask.isSuccessful) {
                            // The connection is kept in client.f so the finally block can still
                            // read its error stream; it is cleared only after finally completes
                            // normally.
                            client.f = httpTask.result as HttpURLConnection
                            
                            stream = client.f!!.inputStream
                            errorStream = client.f!!.errorStream
                            
                            val code = client.f!!.responseCode
                            
                            statusCode = code
                            
                            if (statusCode == HttpURLConnection.HTTP_OK) {
                                // On 200, c is set to 8 under the client's lock before fetching
                                // and notification listening start.
                                synchronized(client) { client.c = 8 }
                                client.p.c(0, Vc.o_2.g)
                                client
                                    .startAutoFetch(client.f)
                                    .listenForNotifications()
                            }
                        } else {
                            // A failed task becomes an IOException so it reaches the same catch as
                            // stream errors, leaving statusCode null.
                            throw IOException(httpTask.exception)
                        }
                    } catch (ex: IOException) {
                        // Only IOException is caught here, and c is set to 8 only when client.e is
                        // set; any other exception propagates after finally runs.
                        if (client.e) {
                            synchronized(client) {
                                client.c = 8
                            }
                        }
                    }
                } finally {
                    // Runs on every exit, so the streams are closed and b is cleared under the
                    // lock whatever the outcome.
                    client.closeRealtimeHttpConnection(stream, errorStream)
                    synchronized(client) {
                        client.b = false
                    }
                    // A retry is ruled out when client.e is set, or when a status code arrived and
                    // Vc.n_2.c rejects it. With no status code, as after a failed task, the
                    // attempt stays retryable.
                    if (client.e || statusCode != null && !Vc.n_2.c(statusCode)) {
                        isRetryable = false
                    }
                    // Only retryable attempts record the current time through client.g.
                    if (isRetryable) {
                        client.g(Date(System.currentTimeMillis()))
                    }

                    // Example: a failed task with client.e false leaves statusCode null, so the
                    // time is recorded and a retry is scheduled. A 200 always reschedules even
                    // when not retryable, while a rejected non-200 code reports a Uc.o_2 error
                    // instead.
                    if (isRetryable || statusCode == HttpURLConnection.HTTP_OK) {
                        client.retryHttpConnectionWhenBackoffEnds()
                    } else {
                        val errorMessage = String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            statusCode
                        )
                        // For 403 the message comes from the connection's error stream via
                        // Vc.n_2.e; any other code gets the fixed text with the code filled in.
                        val resultMessage = if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            Vc.n_2.e(client.f!!.errorStream)
                        } else {
                            errorMessage
                        }
                        client.f(
                            Uc.o_2(
                                statusCode!!,
                                resultMessage,
                                Uc.k_2.CONFIG_UPDATE_STREAM_ERROR
                            )
                        )
                    }
                }
                client.f = null
                return ab.o_2.forResult(null)
            }
        }
        return task
    }
}
