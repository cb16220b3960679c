/*
 * Routes a single-argument function call to one of thirty bodies chosen by the integer kind, with
 * first and second as captured inputs and the call argument as value. Kinds 0 through 28 each cast
 * their inputs to fixed types and then either return a computed value or return Unit after a side
 * effect. Any other kind falls through to an episode lookup. The branches cover ad macro
 * resolution, source errors, seeking, DRM key responses, a recently-listened database, downloads,
 * alarms, navigation, Compose semantics and lists, and permission state. Kind must match the types
 * of first, second and value, because each branch casts them with as and a mismatch throws
 * ClassCastException.
 */
package com.bitmovin.player.core.macro

import G2.w_2
import Hk.P
import L.r0_2
import Z.S_2
import Z.W1_2
import Z.i0_2
import alarms.AlarmRepository
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.dismiss
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.c0_2
import brand.BrandDetailNavigator
import com.bitmovin.media3.common.u_2
import com.bitmovin.player.api.advertising.vast.macro.VastMacroScope
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.customdata.CustomFormatData
import com.bitmovin.player.core.customdata.CustomFormatDataKt
import com.bitmovin.player.core.drm.KeyResponseHandler
import com.bitmovin.player.core.sourceerror.SourceErrorContext
import com.bitmovin.player.core.sourceerror.SourceErrorHandler
import com.bitmovin.player.core.timing.TimeAction
import com.bitmovin.player.core.timing.TimingController
import com.urbanairship.cache.CacheEntity
import app.player.ui.ForwardingConsumer
import app.search.ui.ComposeContentLambda
import app.download.DownloadController
import app.download.ResultMapper
import episodes.EpisodeListViewModel
import fr.zenrevan.nrj.MainActivity
import fr.zenrevan.nrj.alarm.Alarm
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.recentlylistened.persistence.database.RecentlyListenedDao_Impl
import fr.zenrevan.recentlylistened.persistence.database.RecentlyListenedEntity
import intenthandler.IntentHandler
import j2.M_2
import java.util.Date
import java.util.concurrent.CancellationException
import k2.D_2
import k2.W_2
import k2.Z_2
import k2.d0_2
import k2.g0_2
import kotlin.coroutines.Continuation
import app.setup.K_2
import main.EpisodeActionNavigator
import app.main.IntentListenerDisposable
import mine.MineAdapter
import podcast.PodcastDetailComposables
import app.podcast.detail.PodcastDetailViewModel
import app.lambdas.D1_2
import app.lambdas.F1_2
import app.lambdas.G1_2
import app.lambdas.q1_2
import route.RouteController
import app.settings.SpacerItem
import t0.G0_2
import t0.V_2
import t0.b2_2
import t0.i1_2
import t0.m1_2
import t0.s2_2
import u0.T_2

/**
 * Runs one of several lambda bodies, selected by [kind], using the captured [first] and [second] values.
 */
class LambdaDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?) -> Any? {
    /**
     * Kind is read on every call and no state is kept between calls. The result is whatever the
     * chosen branch produces, or Unit for branches that only act.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val resolver = second as MacroResolver
                // Returns null when the scope is null or no VAST value provider is configured,
                // which lets the filter caller fall back to the macro's own values.
                return resolver.getVastValues(first as VastMacroScope?, value as Macro)
            }
            1 -> {
                val handler = second as SourceErrorHandler
                val event: SourceEvent.Error = value as SourceEvent.Error
                // The event comes from value, while the error context and handler are the captured
                // pair.
                return SourceErrorHandler.onSourceError(first as SourceErrorContext, handler, event)
            }
            2 -> {
                // Value is passed as a Double, and kinds 2 and 3 differ only in the action type
                // and the helper they call.
                return TimingController.onSeek((first as TimeAction.Seek), (second as TimingController), (value as Double))
            }
            3 -> {
                return TimingController.onTimeShift((first as TimeAction.TimeShift), (second as TimingController), (value as Double))
            }
            4 -> {
                // The captured byte array is passed along with value to the static handler.
                return KeyResponseHandler.onKeyResponse((first as KeyResponseHandler), (second as ByteArray), (value as c7.n_2))
            }
            5 -> {
                val radioId: String = first as String
                val dao: RecentlyListenedDao_Impl = second as RecentlyListenedDao_Impl
                val db: L2.b_2 = value as L2.b_2
                // Looks up rows by radio id, with the id bound to index 1, the first placeholder.
                val st: L2.d_2 = db.prepare("SELECT * FROM recently_listened_table WHERE radio_id = ?")
                try {
                    st.bindText(1, radioId)
                    // Column indexes are resolved by name, so the table's column order does not
                    // matter, and a missing column throws.
                    val radioId_r: Int = w_2.getColumnIndexOrThrow(st, "radio_id")
                    val lastPlayedDate_r: Int = w_2.getColumnIndexOrThrow(st, "last_played_date")
                    val _result: RecentlyListenedEntity?
                    if (st.step()) {
                        val _tmpRadioId: String = st.getText(radioId_r)
                        // A SQL NULL date becomes a null Long for the converter instead of being
                        // read as 0.
                        val _tmp: Long? = if (st.isNull(lastPlayedDate_r)) null else st.getLong(lastPlayedDate_r)
                        val _tmpLastPlayedDate: Date? = dao.dateConverter.toDate(_tmp)
                        _result = RecentlyListenedEntity(_tmpRadioId, _tmpLastPlayedDate)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    st.close()
                }
            }
            6 -> {
                (first as RecentlyListenedDao_Impl).insertAdapter.insert(value as L2.b_2, (second) as RecentlyListenedEntity)
                return Unit
            }
            7 -> {
                val cache = first as fl.f_2
                val editor = second as fl.f_2.b_2
                // The detach runs while holding first's monitor, so it cannot interleave with
                // other code synchronized on the same object.
                synchronized(cache) {
                    editor.`detach$okhttp`()
                }
                return Unit
            }
            8 -> {
                val activate = value as Boolean
                // The alarm is identified by its created field, and its activation is then set to
                // value.
                val created = (second as Alarm).created
                (first as AlarmRepository).setActivate(created, activate)
                return Unit
            }
            9 -> {
                // False does nothing, while true sends the start event and then enqueues the
                // download.
                if (value as Boolean) {
                    val mixtape = second as Mixtape
                    // A mixtape without a brand sends a null brand analytic id.
                    val brandAnalyticId = mixtape.brand?.analyticId
                    val analyticId = mixtape.analyticId
                    val controller = first as DownloadController
                    controller.analyticsTagger.sendEventDownloadMixtapeStart(brandAnalyticId, analyticId)
                    controller.downloadManager.enqueueMixtapeDownload(mixtape)
                }
                return Unit
            }
            10 -> {
                if (value as Boolean) {
                    val episode = second as Episode
                    val analyticId = episode.analyticId
                    // An episode without a podcast sends a null podcast analytic id.
                    val podcastAnalyticId = episode.podcast?.analyticId
                    val controller = first as DownloadController
                    controller.analyticsTagger.sendEventDownloadPodcastStart(podcastAnalyticId, analyticId)
                    controller.downloadManager.enqueuePodcastEpisodeDownload(episode)
                }
                return Unit
            }
            11 -> {
                // Returns the suspend function's result, which may be a suspension marker, with
                // value used as the continuation.
                return if_.f_2.`deleteAll$suspendImpl`(first as if_.g_2, (second as List<*>), value as Continuation<Any?>)
            }
            12 -> {
                val builder = value as g0_2
                // The animation is set for every destination, but the pop below applies only to
                // Z_2 destinations.
                builder.anim(ResultMapper(3))
                val destination = first as W_2
                if (destination is Z_2) {
                    // Scans the hierarchy for an element equal to j of the current destination,
                    // stopping at the first match.
                    val hierarchy = W_2.Companion.getHierarchy(destination).iterator()
                    var isInHierarchy = false
                    while (hierarchy.hasNext()) {
                        val element = hierarchy.next()
                        if (element == ((second as D_2).b.`getCurrentDestination$navigation_runtime_release`())?.j) {
                            isInHierarchy = true
                            break
                        }
                    }
                    // Only pops up to the start destination when no hierarchy entry matched
                    if (!isInHierarchy && D_2.j) {
                        builder.popUpTo(Z_2.Companion.findStartDestination((second as D_2).b.`getGraph$navigation_runtime_release`()).i.e, ResultMapper(4))
                    }
                }
                return Unit
            }
            13 -> {
                return K_2.b((first as s2_2), (second as m2.g_2))
            }
            14 -> {
                (first as d0_2).setLifecycleOwner((second as c0_2))
                return K_2.a(0)
            }
            15 -> {
                // The listener is built from second and registered on the activity, and the
                // returned object holds both the activity and the listener.
                val listener = ForwardingConsumer(second as IntentHandler, 5)
                val activity = first as MainActivity
                activity.addOnNewIntentListener(listener)
                return IntentListenerDisposable(activity, listener)
            }
            16 -> {
                (first as PodcastDetailViewModel).showAlreadyPlayed(!((second as G0_2).value as Boolean))
                return Unit
            }
            17 -> {
                val receiver = value as SemanticsPropertyReceiver
                val sheetState = first as D1_2
                // No semantics actions are added while the state is not visible.
                if (sheetState.isVisible) {
                    val scope = second as P
                    // Dismiss is always offered when visible. Expand is added only from
                    // HalfExpanded, and otherwise collapse is added only when a half-expanded
                    // state exists, so at most one of the two appears.
                    receiver.dismiss(action = q1_2(sheetState, scope, 3))
                    if ((sheetState.c.g as b2_2).value == F1_2.HalfExpanded) {
                        receiver.expand(action = q1_2(sheetState, scope, 0))
                    } else if (sheetState.`getHasHalfExpandedState$material`()) {
                        receiver.collapse(action = q1_2(sheetState, scope, 1))
                    }
                }
                return Unit
            }
            18 -> {
                // Builds the inset value from the captured second and the new value, then hands it
                // to first.
                val i0 = i0_2((second as W1_2), value as W1_2)
                (first as G1_2).setInsets(i0)
                return Unit
            }
            19 -> {
                // Value is a position in the recently played list, and a null entry opens nothing.
                val brand = (first as MineAdapter).recentlyPlayedList[value as Int] as Brand?
                if (brand != null) {
                    (second as BrandDetailNavigator).showDetail(brand)
                }
                return Unit
            }
            20 -> {
                (first as RouteController).selectRoute((second as M_2))
                return Unit
            }
            21 -> {
                // Value may be null, while the string and u_2 are captured.
                return CustomFormatDataKt.resolveFormatData((first as String), second as u_2, value as CustomFormatData?)
            }
            22 -> {
                (first as V_2).recordWriteOf(value)
                (second as r0_2?)?.add(value)
                return Unit
            }
            23 -> {
                val recomposer = first as i1_2
                val cause = second as Throwable?
                val throwable = value as Throwable?
                synchronized(recomposer.c) {
                    // When cause is non-null, value is attached to it as suppressed unless value
                    // is null or a CancellationException. When cause is null, closeCause is null
                    // and value is dropped.
                    val closeCause = cause?.apply {
                        throwable?.takeIf { it !is CancellationException }?.let { addSuppressed(it) }
                    }
                    recomposer.e = closeCause
                    recomposer.w.value = m1_2.ShutDown
                }
                return Unit
            }
            24 -> {
                // Calls b on first with value and the nullable captured string.
                return (first as T_2).b(value, (second as String?))
            }
            25 -> {
                val permissionsGranted = value as Boolean
                (first as u9.a_2).`refreshPermissionStatus$permissions_release`()
                (second as (Boolean) -> Any?)(permissionsGranted)
                return Unit
            }
            26 -> {
                val permissionState = first as u9.a_2
                // Field e is assigned before the state is passed to u9.b_2.a.
                permissionState.e = second as f.n_2?
                return u9.b_2.a(permissionState)
            }
            27 -> {
                // Returns the suspend function's result, which may be a suspension marker, with
                // value as the continuation.
                return ve.e_2.`updateEntry$suspendImpl`((first as ve.h_2), (second as CacheEntity), value as Continuation<Any?>)
            }
            28 -> {
                val lazyColumn = value as b0.M_2
                // Item order is fixed. It is a spacer sized by first, two fixed items, a
                // background item built from second, one item, two repeated items, six items,
                // three repeated items and a final item, seventeen entries in all.
                val spacer = SpacerItem(first as Dp, 2)
                lazyColumn.item(content = D0.t_2(-1316602345, true, spacer))
                lazyColumn.item(content = PodcastDetailComposables.lambda1)
                lazyColumn.item(content = PodcastDetailComposables.lambda2)
                val background = ComposeContentLambda(second as S_2, 11)
                lazyColumn.item(content = D0.t_2(340414672, true, background))
                lazyColumn.item(content = PodcastDetailComposables.lambda3)
                lazyColumn.items(2, itemContent = PodcastDetailComposables.lambda4)
                lazyColumn.item(content = PodcastDetailComposables.lambda5)
                lazyColumn.item(content = PodcastDetailComposables.lambda6)
                lazyColumn.item(content = PodcastDetailComposables.lambda7)
                lazyColumn.item(content = PodcastDetailComposables.lambda8)
                lazyColumn.item(content = PodcastDetailComposables.lambda9)
                lazyColumn.item(content = PodcastDetailComposables.lambda10)
                lazyColumn.items(3, itemContent = PodcastDetailComposables.lambda11)
                lazyColumn.item(content = PodcastDetailComposables.lambda12)
                return Unit
            }
        }
        // Reached for any kind outside 0..28, including negatives. Value is an episode id, and an
        // id with no match opens nothing.
        val episode = (first as EpisodeListViewModel).getEpisodeById(value as Int)
        if (episode != null) {
            (second as EpisodeActionNavigator).showEpisodeActionBottomSheet(episode, false)
        }
        return Unit
    }
}
