/*
 * Implements one Function1 whose behaviour is picked by caseIndex when it is built, with receiver
 * as the value that case works on. invoke casts receiver and p1 to the types the chosen case
 * expects. It then either forwards them to another method or does the work inline, returning that
 * result or Unit. The cases cover state updates, a database read, navigation options, Compose
 * snapshot and recomposer handling, text styling and descriptor building.
 */
package com.bitmovin.player.core.playback

import G0.S_2
import Hk.v0_2
import L.r0_2
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import app.cast2.CastViewModel
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.dispatch.CapturingFunction
import com.bitmovin.player.core.offline.resolveIdentifier
import com.bitmovin.player.media.session.impl.PlayerSessionPlayer
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.recentlylistened.persistence.database.RecentlyListenedDaoImpl
import fr.zenrevan.recentlylistened.persistence.database.RecentlyListenedEntity
import java.io.IOException
import k2.Z_2
import k2.d0_2
import k2.g0_2
import kotlin.jvm.internal.j0_2
import app.library.OfflineEpisodesViewModel
import app.library.OfflineMixtapeViewModel
import app.lambdas.X0_2
import app.lambdas.o2_2
import t0.B0_2
import t0.C0_2
import t0.H0_2
import t0.V1_2
import t0.V_2
import t0.X1_2
import t0.Z1_2
import t0.b2_2
import t0.i1_2
import t0.m1_2
import t3.X_2
import t3.w0_2
import wl.N_2

/**
 * Function whose body is selected by [caseIndex]; [receiver] is the captured value that body works on.
 */
class DispatchFunction(
    @JvmField val receiver: Any?,
    @JvmField val caseIndex: Int,
) : Function1<Any?, Any?> {

    /**
     * Each branch casts before doing anything, so a caseIndex paired with a receiver or argument
     * of another type fails with ClassCastException; any index other than 0 to 28 falls to the
     * last branch.
     */
    override operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Cases 0 to 3 only forward the cast receiver and argument to a helper and return
                // whatever it returns.
                return PlayerState.backwardBufferOf(
                    receiver as PlayerAction.SetBackwardTargetBufferLevel,
                    p1 as Double
                )
            }
            1 -> {
                return PlayerState.connectionStateOf(
                    receiver as PlayerAction.SetRemoteConnection,
                    p1 as ConnectionState
                )
            }
            2 -> {
                return resolveIdentifier(
                    receiver as ResourceIdentifierCallback,
                    p1 as com.bitmovin.media3.datasource.o_2
                )
            }
            3 -> {
                return PlayerSessionPlayer.dispatchEvent(
                    receiver as PlayerSessionPlayer,
                    p1 as Event
                )
            }
            // Case 4 reads every row of recently_listened_table into a new list, newest
            // last_played_date first; an empty table yields an empty list.
            4 -> {
                val dao = receiver as RecentlyListenedDaoImpl
                val connection = p1 as L2.b_2
                val sql = "SELECT * FROM recently_listened_table ORDER BY last_played_date DESC"
                val statement = connection.prepare(sql)
                try {
                    val result = mutableListOf<RecentlyListenedEntity>()
                    // Both column positions are resolved once, before stepping, so each row is
                    // read by position rather than by name.
                    val radioIdCol = G2.w_2.getColumnIndexOrThrow(statement, "radio_id")
                    val lastPlayedCol = G2.w_2.getColumnIndexOrThrow(statement, "last_played_date")
                    while (statement.step()) {
                        val radioId = statement.getText(radioIdCol)
                        // A SQL NULL date is turned into a Kotlin null before conversion because
                        // getLong cannot express null; the converter decides what a null date
                        // becomes.
                        val tempLong = if (statement.isNull(lastPlayedCol)) null else statement.getLong(lastPlayedCol)
                        val lastPlayed = dao.dateConverter.toDate(tempLong)
                        result.add(RecentlyListenedEntity(radioId, lastPlayed))
                    }
                    return result
                } finally {
                    statement.close()
                }
            }
            5 -> {
                // Case 5 configures a navigation options builder to pop back to the start
                // destination of the receiver's graph before setting two builder flags.
                val builder = p1 as g0_2
                builder.popUpTo(
                    Z_2.Companion.findStartDestination(
                        (receiver as k2.D_2).b.`getGraph$navigation_runtime_release`()
                    ).i.e,
                    IndexedFunction(25)
                )
                builder.b = true
                builder.c = true
                return Unit
            }
            6 -> {
                // The exception is only cast; when assertions are enabled the caller must already
                // hold the receiver's monitor, otherwise an AssertionError naming the thread is
                // thrown before the flag is set.
                p1 as IOException
                val cache = receiver as fl.f_2
                if (dl.j_2.assertionsEnabled && !Thread.holdsLock(cache)) {
                    throw AssertionError(
                        "Thread " + Thread.currentThread().name + " MUST hold lock on " + cache
                    )
                }
                cache.t = true
                return Unit
            }
            7 -> {
                // Case 7 is a predicate that is true when p1 has the same id as the receiver
                // radio.
                return (p1 as WebRadio).id == (receiver as WebRadio).id
            }
            // Cases 8 and 9 pass the query string to the receiver's offline search and return
            // Unit.
            8 -> {
                (receiver as OfflineEpisodesViewModel).searchOfflineEpisode(p1 as String)
                return Unit
            }
            9 -> {
                (receiver as OfflineMixtapeViewModel).searchOfflineMixtape(p1 as String)
                return Unit
            }
            10 -> {
                // Case 10 renders a type projection as text: a null variance gives "*", otherwise
                // the type's text with a prefix by variance, so an OUT projection whose type text
                // is kotlin.String becomes "out kotlin.String".
                val typeProjection = p1 as kj.D_2
                receiver as j0_2
                val variance = typeProjection.a
                val projection = if (variance == null) "*" else {
                    val kType = typeProjection.b
                    val derived = kType as? j0_2
                    // Types of the receiver's own class render through a(true); any other type
                    // falls back to toString.
                    val text = derived?.a(true) ?: kType.toString()
                    when (variance) {
                        kj.F_2.INVARIANT -> text
                        kj.F_2.IN -> "in ${text}"
                        kj.F_2.OUT -> "out ${text}"
                    }
                }
                return projection
            }
            // Case 11 builds the same pop-to-start navigation options as case 5, for a different
            // receiver type and with a different pop-up configuration.
            11 -> {
                val builder = p1 as g0_2
                builder.popUpTo(
                    Z_2.Companion.findStartDestination(
                        (receiver as d0_2).b.`getGraph$navigation_runtime_release`()
                    ).i.e,
                    m2.z_2(7)
                )
                builder.b = true
                builder.c = true
                return Unit
            }
            12 -> {
                return androidx.core.view.v_2(
                    3,
                    receiver as androidx.navigation.fragment.b_2,
                    p1 as k2.A_2
                )
            }
            13 -> {
                // Case 13 ignores the density and yields a purely vertical offset: x is always 0
                // and y is the receiver's offset rounded to an Int.
                p1 as Density
                return IntOffset(
                    0,
                    fj.d_2.roundToInt((receiver as q0.w_2).a.requireOffset())
                )
            }
            14 -> {
                // Cases 14 and 20 are match predicates that compare one field of p1 with the
                // receiver by equality.
                return (p1 as X0_2).a == (receiver as o2_2)
            }
            15 -> {
                // Case 15 applies default link styles: a Url or Clickable annotation with no
                // styles of its own gets a copy carrying the receiver's styles, while styled
                // annotations and other items return unchanged, so explicit styles are kept.
                val range = p1 as AnnotatedString.Range<androidx.compose.ui.text.a_2>
                val item = range.item
                val styles = receiver as TextLinkStyles
                if (item is LinkAnnotation.Url && item.styles == null) {
                    return range.copy(item = item.copy(styles = styles))
                }
                if (item is LinkAnnotation.Clickable && item.styles == null) {
                    return range.copy(item = item.copy(styles = styles))
                }
                return range
            }
            16 -> {
                // The string argument is not used; case 16 ends the receiver's cast session
                // whatever it is.
                p1 as String
                (receiver as CastViewModel).endSession()
                return Unit
            }
            17 -> {
                // Case 17 looks up a module by id and returns its c field; a missing key or a null
                // c both end in IllegalArgumentException.
                val key = p1 as String
                return ((receiver as Map<*, *>)[key] as r3.m_2.b_2?)?.c
                    ?: throw IllegalArgumentException("Unexpected [id=$key] is not found in modules keys")
            }
            18 -> {
                (receiver as se.c_2).a(p1 as L.f_2)
                return Unit
            }
            19 -> {
                // Case 19 maps a key to an anchor index through the key's e field.
                val key = p1 as C0_2
                return (receiver as B0_2).a.anchorIndex(key.e)
            }
            20 -> {
                return (p1 as H0_2).b == (receiver as C0_2)
            }
            // Case 21 records p1 as a read on the receiver.
            21 -> {
                (receiver as V_2).recordReadOf(p1)
                return Unit
            }
            // Case 22 runs when the recomposer's effect job completes; it wraps the optional cause
            // in a CancellationException.
            22 -> {
                val recomposer = receiver as i1_2
                val cause = p1 as Throwable?
                val error = v0_2.CancellationException("Recomposer effect job completed", cause)
                var continuation: Hk.r_2<Unit>? = null
                // Under the recomposer's lock: with a live job the state moves to ShuttingDown,
                // the job is cancelled unless flag t is set, in which case the pending
                // continuation is taken instead, and a further completion handler is chained; with
                // no job the error is stored and the state goes straight to ShutDown.
                synchronized(recomposer.c) {
                    val job = recomposer.d
                    if (job != null) {
                        recomposer.w.setValue(m1_2.ShuttingDown)
                        if (!recomposer.t) {
                            job.cancel(error)
                            continuation = null
                        } else {
                            continuation = recomposer.r
                        }
                        // The pending continuation is cleared in every live-job case so it can be
                        // resumed at most once.
                        recomposer.r = null
                        job.invokeOnCompletion(CapturingFunction(23, recomposer, cause))
                    } else {
                        recomposer.e = error
                        recomposer.w.setValue(m1_2.ShutDown)
                    }
                }
                // Resuming happens outside the synchronized block, so resumed code never runs
                // while the recomposer's lock is held.
                continuation?.resumeWith(Result.success(Unit))
                return Unit
            }
            // Cases 23 to 26 store p1 in the receiver's float, int, long or object value slot and
            // return Unit.
            23 -> {
                (receiver as V1_2).setFloatValue(p1 as Float)
                return Unit
            }
            24 -> {
                (receiver as X1_2).setIntValue(p1 as Int)
                return Unit
            }
            25 -> {
                (receiver as Z1_2).setLongValue(p1 as Long)
                return Unit
            }
            26 -> {
                (receiver as b2_2).setValue(p1)
                return Unit
            }
            27 -> {
                // Case 27 first records a read on p1 when it is an S_2, then adds p1 to the
                // receiver whatever its type.
                if (p1 is S_2) {
                    p1.`recordReadIn_h_f27i8$runtime`(4)
                }
                (receiver as r0_2).add(p1)
                return Unit
            }
            28 -> {
                // Case 28 declares three descriptor elements in this order: cancelCallback,
                // failure, and success, the last taking its descriptor from the receiver.
                val builder = p1 as Vk.a_2
                builder.element("cancelCallback", t3.c_2.c.b)
                builder.element("failure", w0_2.b)
                builder.element("success", (receiver as X_2).a.descriptor)
                return Unit
            }
            else -> {
                // Any other index reports the path to the receiver under the operation name
                // listRecursively and returns the same path unchanged.
                val path = p1 as N_2
                (receiver as wl.v_2).onPathResult(path, "listRecursively")
                return path
            }
        }
    }
}
