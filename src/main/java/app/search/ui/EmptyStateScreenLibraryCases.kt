// Cases of EmptyStateScreen that nothing in the app constructs; they call Firebase's heart-beat storage, Compose text's (JvmAnnotatedString), Navigation's (internal back-stack entry), the Compose runtime's (Recomposer frame, ComposableLambdaImpl) and Zipline's bridge internals that have no public equivalent.
// Moved here from EmptyStateScreen.kt as they stood (case label, lines and comments); this file stays out of the build.

package app.search.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.alarm.AlarmActions
import app.alarm2.AlarmHeaderItem
import app.alarm2.AlarmItems
import app.alarm2.AlarmViewModel
import app.core.LazyGridExtensions
import app.titles.TabExplorerHeader
import app.titles.TabExplorerItemContent
import app.titles.TabExplorerTrackItemContent
import app.ui.cards.CardContentLambda
import fr.zenrevan.nrjnetwork.model.RecentlyPlayedTrack
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.Recomposer
import android.os.Bundle
import android.os.Trace
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.JvmAnnotatedString_jvmKt
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import androidx.navigation.NavBackStackEntry

            /**
             * Case 2 stores one heart-beat tag for a user agent in a preferences store. Every
             * rewrite of existing entries runs while holding the storage object's lock.
             */
            2 ->
            {
                val storage = first as Ic.k_2
                val tag = second as String
                val agent = third as String
                val agentKey = fourth as Preferences.a_2<Set<String>>
                val prefs = p1 as L1.d_2

                // This branch runs when the tag stored under Ic.k_2.d equals tag. If storage.c
                // then returns an entry whose a differs from agent, storage.d runs and tag is
                // added to the agent's set.
                if (Ac.j_2.getOrDefault(prefs, Ic.k_2.d, "") == tag)
                {
                    val lastBeat = storage.c(prefs, tag)
                    if (lastBeat != null && lastBeat.a != agent)
                    {
                        synchronized(storage)
                        {
                            storage.d(prefs, tag)
                            // The stored set is copied into a new HashSet before tag is added, so
                            // the preference is replaced with a new value rather than changed in
                            // place.
                            prefs.set(agentKey, HashSet(Ac.j_2.getOrDefault(prefs, agentKey, HashSet<String>())).apply { add(tag) })
                        }
                    }
                }
                else
                {
                    // Otherwise the counter under Ic.k_2.c is read, and a missing counter counts
                    // as 0.
                    var heartBeatCount = Ac.j_2.getOrDefault(prefs, Ic.k_2.c, 0L)

                    // An entry is evicted only when one more beat would make the count exactly 30.
                    // For example, a stored 29 triggers eviction: the count drops to 28, then is
                    // written back as 29 after the new tag is added.
                    if (heartBeatCount + 1L == 30L)
                    {
                        // At the limit: drop the smallest stored entry across all string-set keys first
                        synchronized(storage)
                        {
                            // The counter is read again inside the lock, so the decrement starts
                            // from the value stored at that moment.
                            val storedCount = Ac.j_2.getOrDefault(prefs, Ic.k_2.c, 0L)
                            var oldestKeyName = ""
                            var oldestSet: Set<String> = HashSet()
                            var oldest: String? = null
                            // The smallest string, in string order, across all string-set values
                            // is the one removed, along with the key it came from. If there are no
                            // sets, oldest stays null and nothing is removed.
                            for ((key, value) in prefs.asMap())
                            {
                                if (value is Set<*>)
                                {
                                    @Suppress("UNCHECKED_CAST")
                                    val entries = value as Set<String>
                                    for (entry in entries)
                                    {
                                        if (oldest == null || oldest > entry)
                                        {
                                            oldestKeyName = key.a
                                            oldest = entry
                                            oldestSet = entries
                                        }
                                    }
                                }
                            }
                            // The key is rebuilt with stringSetKey from the stored key name, so
                            // the reduced copy replaces the old set.
                            prefs.set(PreferencesKeys.stringSetKey(oldestKeyName), HashSet(oldestSet).apply { oldest?.let { remove(it) } })
                            heartBeatCount = storedCount - 1L
                            prefs.set(Ic.k_2.c, heartBeatCount)
                        }
                    }
                    // The new beat is then recorded: tag joins the agent's set, the counter rises
                    // by one, and tag becomes the value under Ic.k_2.d.
                    prefs.set(agentKey, HashSet(Ac.j_2.getOrDefault(prefs, agentKey, HashSet<String>())).apply { add(tag) })
                    prefs.set(Ic.k_2.c, heartBeatCount + 1L)
                    prefs.set(Ic.k_2.d, tag)
                }
                return null
            }
            5 -> return JvmAnnotatedString_jvmKt.a(first as Ref.ObjectRef<*>, second as Function2<*, *, *>, third as AnnotatedString, fourth as LinkedHashMap<*, *>, p1 as List<*>)
            /**
             * Case 7 sets the captured BooleanRef before the call, so it reads true even if that
             * call throws.
             */
            7 ->
            {
                (first as Ref.BooleanRef).element = true

                (second as p2.h_2).a((third as k2.W_2), (fourth as Bundle?), (p1 as NavBackStackEntry), emptyList())
                return Unit
            }

            /**
             * Case 11 runs one Recomposer frame at frameTime. Inside a "Recomposer:animation"
             * trace section, sendFrame and sendApplyNotifications run only when recomposer.d(),
             * called under the lock, returns true. It then drains the queued work, recomposes,
             * applies the changes and returns recomposer.c() read under the lock.
             */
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

                    // Both queues are copied into the caller's lists and cleared in one locked
                    // step, so nothing added by another thread between the copy and the clear is
                    // lost.
                    synchronized(recomposer.c)
                    {
                        val pending = recomposer.j
                        for (index in 0 until pending.size)
                        {
                            changes += pending[index] as t0.V_2
                        }

                        recomposer.j.clear()

                        val invalid = recomposer.i
                        val content = invalid.content
                        for (index in 0 until invalid.i)
                        {
                            composes += (content[index] as t0.V_2)
                        }

                        recomposer.i.clear()

                        // The frame state must be exactly t0.B1_2.b, compared by identity;
                        // anything else throws, and the state is then set to null.
                        if (frameState.a !== t0.B1_2.b)
                            t0.W0_2.throwIllegalStateException("frame not pending")

                        frameState.a = null
                    }

                    val changeSet = L.r0_2<Any>()

                    // Each entry of composes goes through recomposer.j with one shared changeSet,
                    // and every non-null result is queued to apply. composes is cleared in
                    // finally, so a recomposition that throws leaves no stale entries in the
                    // caller's list.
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
                        composes.clear()
                    }

                    // a_7 rises once per frame that has any changes to apply, not once per change.
                    if (changes.isNotEmpty())
                        recomposer.a_7++

                    try
                    {
                        // Changes are applied in list order, and the list is cleared in finally
                        // even when an apply throws.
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
                    // The recompose trace section is closed here on every path, including
                    // exceptions and the return inside the try.
                    Trace.endSection()
                }
            }
            12 ->
            {
                val call = p1 as r3.a_2
                (first as t3.F_2).c.j.callEnd(second as r3.a_2, r3.b_2(third, call.e, call.f), fourth)
                return Unit
            }

// The secondary constructor that builds branch 11 (it takes the Compose runtime's internal frame state):
    constructor(recomposer: Recomposer, toRecompose: List<*>, toApply: List<*>, frameState: t0.Y0_2) :
        this(toRecompose, recomposer, toApply, frameState, 11)

            /**
             * Case 0 fills a lazy list with a leading item, then as many items as the list in
             * first has entries, then a trailing item. An empty list therefore shows only the
             * leading and trailing items.
             */
            0 ->
            {
                val scope = p1 as LazyListScope

                scope.item(
                    content = ComposableLambdaImpl(-621684520, true, MoreButtonContent(0, second as String, third as Function0<*>))
                )

                scope.items(
                    (first as List<*>).size,
                    null,
                    ListItemInvoker(NullResultFunction, first as List<*>),
                    ComposableLambdaImpl(-632812321, true, DownloadItemContent(first as List<*>, second as String, fourth as Function1<*, *>))
                )

                scope.item(content = NextContinuation.sources)
                return Unit
            }
            /**
             * Case 6 lays out the alarm items with gridItems, using 16 dp side padding, 24 dp
             * bottom padding and 8 dp spacing. The Int read from the State at call time is passed
             * as the size, and AlarmHeaderItem's content is added after the grid.
             */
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
