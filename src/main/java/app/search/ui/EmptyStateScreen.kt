package app.search.ui

import android.content.Context
import android.os.Bundle
import android.os.Trace
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.JvmAnnotatedString_jvmKt
import androidx.compose.ui.unit.dp
import app.ads.AdLoadListener
import app.ads.AdSizes
import app.alarm.AlarmActions
import app.alarm2.AlarmHeaderItem
import app.alarm2.AlarmItems
import app.alarm2.AlarmViewModel
import app.analytics2.AtInternetTracker
import app.core.LazyGridExtensions
import app.filter.DateFilter
import app.main.MainViewModel
import app.player.VideoLauncher
import app.podcast.detail.PodcastDetailViewModel
import app.renderable.RenderableSectionPodcastHighlight
import app.titles.TabExplorerHeader
import app.titles.TabExplorerItemContent
import app.titles.TabExplorerTrackItemContent
import app.ui.boundary.OpenBoundary
import app.ui.cards.CardContentLambda
import app.ui.holder.LambdaHolder
import app.video.toVideoTrackingProps
import app.wall.render.InteractionHandler
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.material.datepicker.MaterialDatePicker
import fr.zenrevan.nrj.ui.screen.lorvatec.VideoUi
import fr.zenrevan.nrjnetwork.model.AdBanner
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.RecentlyPlayedTrack
import kotlin.jvm.internal.Ref
import player.config.VideoSourceConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import androidx.navigation.NavBackStackEntry

/**
 * Function holder whose behaviour is selected by [branch]; the captured values are kept in
 * [first], [second], [third] and [fourth].
 */
class EmptyStateScreen(
    val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val branch: Int) : Function1<Any?, Any?>
{
    /**
     * The argument order differs from the fields: `boundary` goes to `first`, `listener` to
     * `second`, `action` to `third` and `mapper` to `fourth`. Branch 8 relies on this layout.
     */
    constructor(boundary: OpenBoundary, mapper: Function1<*, *>, listener: Function1<*, *>, action: Function0<*>) :
        this(boundary, listener, action, mapper, 8)

    /**
     * `toRecompose` is stored in `first` and the recomposer in `second`, which is where branch 11
     * reads them.
     */
    constructor(recomposer: Recomposer, toRecompose: List<*>, toApply: List<*>, frameState: t0.Y0_2) :
        this(toRecompose, recomposer, toApply, frameState, 11)

    override fun invoke(p1: Any?): Any?
    {
        when (branch)
        {
            0 ->
            {
                val scope = p1 as LazyListScope

                scope.item(
                    content = ComposableLambdaImpl(-621684520, true, MoreButtonContent(0, second as String, third as Function0<*>))
                )

                // One row is created per element of `first`, placed between the leading button
                // item and the trailing item.
                scope.items(
                    (first as List<*>).size,
                    null,
                    ListItemInvoker(NullResultFunction, first as List<*>),
                    ComposableLambdaImpl(-632812321, true, DownloadItemContent(first as List<*>, second as String, fourth as Function1<*, *>))
                )

                scope.item(content = NextContinuation.sources)
                return Unit
            }
            1 ->
            {
                val scope = p1 as LazyListScope

                scope.item(content = TabExplorerHeader.content)

                val list = (first as MutableState<List<RecentlyPlayedTrack>?>)
                val limit = second as MutableState<Int>
                list.value?.let {
                    // The end index is capped at the list size, so a limit above the size does not
                    // throw. Example: a limit of 5 with 3 tracks shows 3.
                    for ((index, track) in it.subList(0, limit.value.coerceAtMost(list.value?.size ?: 0))
                        .withIndex())
                        scope.item(
                            content = ComposableLambdaImpl(
                                1522083896,
                                true,
                                TabExplorerTrackItemContent(index, track, third as MutableState<*>, fourth as MutableState<*>)
                            )
                        )
                }

                // The expand item is shown only when tracks remain beyond the current limit.
                if ((list.value?.size ?: 0) > limit.value)
                    scope.item(content = ComposableLambdaImpl(1873108189, true, TabExplorerItemContent(limit, 1)))
                return Unit
            }
            2 ->
            {
                val storage = first as Ic.k_2
                val tag = second as String
                val agent = third as String
                val agentKey = fourth as Preferences.a_2<Set<String>>
                val prefs = p1 as L1.d_2

                // When the tag equals the last recorded one, nothing is counted. An entry stored
                // under that tag is removed only if its agent differs from this one, and the tag
                // is then added to the agent's set.
                if (Ac.j_2.getOrDefault(prefs, Ic.k_2.d, "") == tag)
                {
                    val lastBeat = storage.c(prefs, tag)
                    if (lastBeat != null && lastBeat.a != agent)
                    {
                        synchronized(storage)
                        {
                            storage.d(prefs, tag)
                            prefs.set(agentKey, HashSet(Ac.j_2.getOrDefault(prefs, agentKey, HashSet<String>())).apply { add(tag) })
                        }
                    }
                }
                else
                {
                    var heartBeatCount = Ac.j_2.getOrDefault(prefs, Ic.k_2.c, 0L)

                    // The eviction runs only when this write would bring the count to exactly 30.
                    // Example: a stored count of 29 drops one entry, sets the count to 28, and the
                    // write below raises it back to 29.
                    if (heartBeatCount + 1L == 30L)
                    {
                        // At the limit: drop the smallest stored entry across all string-set keys first
                        synchronized(storage)
                        {
                            // The count is read again under the lock, so the decrement is based on
                            // the value current at that point rather than on the read taken before
                            // locking.
                            val storedCount = Ac.j_2.getOrDefault(prefs, Ic.k_2.c, 0L)
                            var oldestKeyName = ""
                            var oldestSet: Set<String> = HashSet()
                            var oldest: String? = null
                            for ((key, value) in prefs.asMap())
                            {
                                if (value is Set<*>)
                                {
                                    @Suppress("UNCHECKED_CAST")
                                    val entries = value as Set<String>
                                    for (entry in entries)
                                    {
                                        // This keeps the entry that sorts lowest as a string
                                        // across every set-valued preference, along with the key
                                        // and set it came from. Only that one entry is removed.
                                        if (oldest == null || oldest > entry)
                                        {
                                            oldestKeyName = key.a
                                            oldest = entry
                                            oldestSet = entries
                                        }
                                    }
                                }
                            }
                            prefs.set(PreferencesKeys.stringSetKey(oldestKeyName), HashSet(oldestSet).apply { oldest?.let { remove(it) } })
                            heartBeatCount = storedCount - 1L
                            prefs.set(Ic.k_2.c, heartBeatCount)
                        }
                    }
                    prefs.set(agentKey, HashSet(Ac.j_2.getOrDefault(prefs, agentKey, HashSet<String>())).apply { add(tag) })
                    prefs.set(Ic.k_2.c, heartBeatCount + 1L)
                    prefs.set(Ic.k_2.d, tag)
                }
                return null
            }
            3 ->
            {
                return AdManagerAdView((p1 as Context)).apply {

                    // The caller-supplied size always comes first. Banner sizes follow in order,
                    // and null slots are skipped.
                    val sizes: MutableList<AdSize> = mutableListOf(first as AdSize)
                    (second as AdBanner).validSizes.forEach { slotSize ->
                        if (slotSize != null) {
                            sizes.add(AdSizes.getAdSizeBanner(slotSize))
                        }
                    }
                    // The sizes and unit id are set before `loadAd` issues the request.
                    setAdSizes(*sizes.toTypedArray())

                    setAdUnitId((second as AdBanner).adUnitId)
                    loadAd((third as AdManagerAdRequest))

                    setAdListener(AdLoadListener(fourth as MutableState<Boolean>))
                }
            }

            4 ->
            {
                // The view from `first` is offset horizontally by the state value, the optional
                // pair carries its own x, and the optional third view sits at the origin.
                with(p1 as Placeable.PlacementScope)
                {
                    (first as Ref.ObjectRef<Placeable>).element.place((fourth as MutableState<Int>).value, 0)

                    (second as Ref.ObjectRef<Pair<Placeable, Int>?>).element?.let {
                        it.first.place(it.second, 0)
                    }

                    (third as Ref.ObjectRef<Placeable?>).element?.let {
                        it.place(0, 0)
                    }
                }
                return Unit
            }
            5 -> return JvmAnnotatedString_jvmKt.a(first as Ref.ObjectRef<*>, second as Function2<*, *, *>, third as AnnotatedString, fourth as LinkedHashMap<*, *>, p1 as List<*>)
            6 ->
            {
                val scope = p1 as LazyListScope
                val items = (first as AlarmItems).items
                val size = (second as State<Int>).value
                LazyGridExtensions.gridItems(
                    scope,
                    items,
                    size,
                    Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 24.dp),
                    Arrangement.spacedBy(8.dp),
                    ComposableLambdaImpl(453010884, true, CardContentLambda(1, third as AlarmViewModel, fourth as AlarmActions))
                )

                scope.item(content = AlarmHeaderItem.content)
                return Unit
            }
            7 ->
            {
                (first as Ref.BooleanRef).element = true

                (second as p2.h_2).a((third as k2.W_2), (fourth as Bundle?), (p1 as NavBackStackEntry), emptyList())
                return Unit
            }

            8 -> return LambdaHolder(p1, (fourth as Function1<*, *>), (third as Function0<*>), (first as OpenBoundary), (second as Function1<*, *>))
            9 ->
            {
                (first as SoftwareKeyboardController?)?.hide()
                (second as InteractionHandler).sendEvent((third as MutableState<Brand?>).value?.analyticId, (fourth as RenderableSectionPodcastHighlight).analyticId)
                (second as InteractionHandler).showBottomSheetActions((fourth as RenderableSectionPodcastHighlight).episodes[p1 as Int])
                return Unit
            }
            10 ->
            {
                val range = p1 as v1.d_2<Long, Long>
                val podcastViewModel = first as PodcastDetailViewModel?
                if (podcastViewModel != null)
                    // A podcast view model, when present, takes the range in place of the search
                    // one.
                    podcastViewModel.setDateRange(DateFilter.Range(range.first, range.second))
                else
                    (second as SearchViewModel).setDateRange(DateFilter.Range(range.first, range.second))
                (third as MaterialDatePicker<*>).dismiss()
                (fourth as MainViewModel).hideDialog()
                (fourth as MainViewModel).cancelAction()
                return Unit
            }
            11 ->
            {
                val frameTime = p1 as Long

                val recomposer = (second as Recomposer)

                @Suppress("UNCHECKED_CAST")
                val composes = first as MutableList<t0.V_2>
                @Suppress("UNCHECKED_CAST")
                val changes = third as MutableList<t0.V_2>
                val frameState = fourth as t0.Y0_2

                val isRunning = (synchronized(recomposer.c)
                { recomposer.d() })

                // The animation frame is sent only while the recomposer reports running. The
                // recompose section below runs on every frame.
                if (isRunning)
                {
                    Trace.beginSection("Recomposer:animation")
                    try {
                        recomposer.b.sendFrame(frameTime)
                        G0.j_2.sendApplyNotifications()
                    } finally {
                        Trace.endSection()
                    }
                }

                Trace.beginSection("Recomposer:recompose")
                try {
                    recomposer.n()

                    synchronized(recomposer.c)
                    {
                        // Pending changes and invalid entries are moved into the local lists and
                        // cleared under the lock. Composition then runs outside the lock.
                        val pending = recomposer.j
                        for (index in 0 until pending.size)
                        {
                            changes += pending[index] as t0.V_2
                        }

                        recomposer.j.clear()

                        val invalid = recomposer.i
                        val content = invalid.content
                        // Only the first `i` slots of the backing content are copied, so any spare
                        // capacity past the live count is never read.
                        for (index in 0 until invalid.i)
                        {
                            composes += (content[index] as t0.V_2)
                        }

                        recomposer.i.clear()

                        // The frame state must still hold the pending marker here, otherwise this
                        // throws. It is cleared to null while the lock is held.
                        if (frameState.a !== t0.B1_2.b)
                            t0.W0_2.throwIllegalStateException("frame not pending")

                        frameState.a = null
                    }

                    val changeSet = L.r0_2<Any>()

                    try
                    {
                        for (index in composes.indices)
                        {
                            val location = recomposer.j(composes[index], changeSet)

                            if (location != null)
                                changes += location
                        }
                    }
                    finally
                    {
                        // This is cleared in `finally` so that a failure partway through does not
                        // leave stale entries for the next frame.
                        composes.clear()
                    }

                    if (changes.isNotEmpty())
                        // The counter advances only on frames that have changes to apply.
                        recomposer.a_7++

                    try
                    {
                        for (index in changes.indices)
                            changes[index].applyChanges()
                    }
                    finally
                    {
                        changes.clear()
                    }

                    return synchronized(recomposer.c)
                    { recomposer.c() }
                }
                finally
                {
                    Trace.endSection()
                }
            }
            12 ->
            {
                val call = p1 as r3.a_2
                (first as t3.F_2).c.j.callEnd(second as r3.a_2, r3.b_2(third, call.e, call.f), fourth)
                return Unit
            }
            else ->
            {
                // Missing names become empty strings. Example: a program "A" with no channel gives
                // "A_".
                val episode = (p1 as VideoUi)
                (first as AtInternetTracker).sendTapEvent("bouton_regarder", listOf(episode.programName.orEmpty(), episode.channelName.orEmpty()).joinToString("_"), "grille_des_programmes")
                (second as VideoLauncher).launch(third as Context, VideoSourceConfiguration(episode.url, episode.title, episode.isSecured, episode.authRequired, 2, episode.sourceId, episode.pianoMedia?.toVideoTrackingProps(episode.channelName, episode.programName)), MainViewModelAction(fourth as MainViewModel, 16))
                return Unit
            }
        }
    }
}
