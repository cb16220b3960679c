/*
 * Packs several unrelated callbacks into one Runnable chosen by `kind`, casting `target` and
 * `payload` to whatever that kind needs, and throws for unknown kinds. It also turns the active
 * network's type and subtype into a small integer code.
 */
package app.invalidation

import android.app.job.JobParameters
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaRouter2
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.webkit.WebView

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.base.Function
import com.urbanairship.UAirship

import fr.zenrevan.nrj.video.VideoActivity
import com.google.android.gms.cast.framework.SessionManager
import timber.log.Timber

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.trySendBlocking

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import java.util.Objects

class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            // The finally block returns control to the SerialExecutor even when the task throws,
            // so one failing task cannot stall the queue.
            0 -> { val r = target as Runnable; val executor = payload as SerialExecutor; try { r.run() } finally { executor.scheduleNext() } }
            // False tells the scheduler the job needs no rescheduling.
            2 -> (target as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)
            // Resumes the continuation directly on the current thread instead of dispatching it
            // through the given dispatcher.
            3 -> with(target as CancellableContinuation<Unit>) { (payload as CoroutineDispatcher).resumeUndispatched(Unit) }
            6 -> { // VideoActivity: cast guard timeout fallback
                val act = target as VideoActivity
                // Once `castGuardHandled` is set, the timeout does nothing and
                // `proceedAfterCastGuard` is skipped on this path.
                if (!act.castGuardHandled.value) {                    Timber.tag("VideoActivity"); Timber.d("Cast guard: timeout \u2014 proceeding")
                    act.proceedAfterCastGuard(payload as SessionManager)
                }
            }
            // Blocks the calling thread until the channel accepts the payload or is closed.
            9 -> (target as SendChannel<Any?>).trySendBlocking(payload)
            else -> throw IllegalArgumentException("Unknown case $kind")
        }
    }

    // maps the active network to the observer's network type code
    private fun networkStatus(ctx: Context): Int {
        // A missing connectivity service gives 0, and so does a refused query below; no network or
        // an unconnected one gives 1.
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return 0

        val info: NetworkInfo? = try { cm.activeNetworkInfo }
        catch (e: SecurityException) { return 0 }

        if (info == null || !info.isConnected) return 1
        // Type 1 maps straight to 2; types 0, 4 and 5 depend on subtype, e.g. subtype 13 gives 5
        // and unlisted subtypes give 6; any other type gives 8.
        return when (info.type) { 1 -> 2
            9 -> 7
            6 -> 5
            0, 4, 5 -> when (info.subtype) {
                18 -> 2
                1,
                2 -> 3
                13 -> 5
                3,
                4,
                5,
                6,
                7,
                8,
                9,
                10,
                11,
                12,
                14,
                15,
                17, -> 4
                // Subtype 20 gives 9 only from API level 29, otherwise 0.
                20 -> if (Build.VERSION.SDK_INT >= 29)
                    9
                                else
                    0
                else -> 6
            }
            else -> 8
        }
    }
}
