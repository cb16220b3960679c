// Cases of SwitchLambda that nothing in the app constructs; they call Compose runtime-saveable
// (case 5), video SDK analytics (cases 7, 8, 15: A6/F6/R6/Y6/N6), Navigation (case 18: the
// protected Navigator state), navigation-compose (case 20), Airship automation engine (cases 21-23:
// ne.p_2), FragmentNavigator private fields (case 24) and Material anchored-draggable (case 26)
// internals that have no public equivalent. The branches are moved here as they stood in
// SwitchLambda.invoke's `when (caseId)`, with the imports only they used; the build skips this file
// (README's left-out list).
package app.dispatch2

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig

        5 -> {
            val state = captured0 as F0.h_2
            // A key already in state.i fails this require with an IllegalArgumentException before
            // either map changes. Otherwise the key is removed from state.h and mapped to
            // captured2 in state.i, so after this step it sits only in state.i.
            require(!state.i.contains(captured1)) { "Key ${captured1} was used multiple times " }
            state.h.remove(captured1)
            state.i[captured1] = captured2 as F0.o_2
            F0.g_2(state, captured1, captured2)
        }

        7 -> {
            val listener = p1 as A6.b_2
            val adEventMapper = captured0 as F6.d_2
            // The AdConfig is converted through adEventMapper.d before the listener runs. The
            // error's code and message are passed on unchanged.
            val nonNull = adEventMapper.d.fromPlayerAdConfiguration(captured1 as AdConfig)
            val event = captured2 as PlayerEvent.AdError
            listener.onAdError(nonNull, event.code, event.message)
            Unit
        }

        8 -> {
            val listener = p1 as A6.b_2
            val adEventMapper = captured0 as F6.d_2
            // This is the same conversion as case 7, but for an AdBreak, with the manifest's
            // download time taken from the event.
            val nonNull = adEventMapper.d.fromPlayerAdConfiguration(captured1 as AdBreak)
            listener.onAdManifestLoaded(nonNull, (captured2 as PlayerEvent.AdManifestLoaded).downloadTime)
            Unit
        }

        15 -> {
            val errorEvent = p1 as R6.c_2
            val callback = captured0 as Y6.b_2
            val metadata = captured1 as N6.j_2
            // The impression id comes through the callback, and the code and message come from
            // captured1's metadata. The target comes from captured2, which is a separate N6.j_2
            // and need not be the same object as captured1.
            val impressionId = callback.a.c.impressionId
            val errorCode = metadata.a_7
            val errorMessage = metadata.b
            val targetId = (captured2 as N6.j_2).c
            errorEvent.onError(impressionId, errorCode, errorMessage, targetId, metadata.e)
            Unit
        }

        18 -> {
            val entry = p1 as NavBackStackEntry
            val appOpener = entry.i
            // When entry.i is null, the case yields null and navigate is never called. Otherwise
            // it navigates with the original entry's arguments, options and extras.
            val destinationFrom = if (appOpener == null) {
                null
            } else {
                val originalEntry = entry.o
                val bundle = originalEntry.arguments
                val saveState = captured0 as Navigator<NavDestination>
                val menuItemId = captured1 as NavOptions?
                val extras = captured2 as Navigator.Extras?
                val destFromResolver = saveState.navigate(
                    appOpener, bundle, menuItemId, extras
                )
                // A null result from navigate stays null. The same destination reuses the existing
                // entry, so no new one is created. A different destination gets a new back stack
                // entry from saveState.a(), whose arguments are the original ones passed through
                // it.i.addInDefaultArgs.
                destFromResolver?.let {
                    if (it == appOpener)
                        entry
                    else {
                        val navigator = saveState.a()
                        navigator.createBackStackEntry(it, it.i.addInDefaultArgs(originalEntry.arguments))
                    }
                }
            }
            destinationFrom
        }

        20 -> {
            val mutableItem = captured0 as SnapshotStateList<Any?>
            val bom = captured1 as NavBackStackEntry
            val childHolder = captured2 as m2.p_2
            // The entry is appended first, so m2.l_2 receives a list that already holds it.
            mutableItem.add(bom)
            m2.l_2(childHolder, bom, mutableItem)
        }

        21 -> {
            val engine = captured0 as ne.p_2
            // Cases 21 to 23 wrap one engine call in a suspend lambda and start it on p1 without
            // interception. The result is either the call's value, when it finishes at once, or
            // COROUTINE_SUSPENDED, in which case the value is delivered to p1 later.
            val block: suspend () -> Any? = {
                engine.updateSchedule(
                    captured1 as String,
                    captured2 as Function1<Any?, Any?>
                )
            }
            block.startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
        }

        22 -> {
            val engine = captured0 as ne.p_2
            val block: suspend () -> Any? = {
                engine.upsertSchedules(
                    captured1 as List<Any?>,
                    captured2 as Function2<Any?, Any?, Any?>
                )
            }
            block.startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
        }

        23 -> {
            val engine = captured0 as ne.p_2
            val block: suspend () -> Any? = {
                engine.deleteTriggers(
                    captured1 as String,
                    captured2 as Set<String>
                )
            }
            block.startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
        }

        24 -> {
            val lifecycleOwner = p1 as LifecycleOwner?
            val fragmentNavigator = captured0 as FragmentNavigator
            // isExiting is true only when h holds a pair whose first value equals the fragment's
            // tag. A null or empty h counts as not exiting.
            val removeSet = fragmentNavigator.h
            val fragment = captured1 as Fragment
            val isExiting: Boolean = if (!removeSet.isNullOrEmpty()) {
                removeSet.any { it.first == fragment.tag }
            } else false
            // An observer is added only when a lifecycle owner is present, the fragment is not
            // exiting, and its view lifecycle is at least CREATED. The observer is whatever j
            // returns for the new entry.
            if (lifecycleOwner != null && !isExiting) {
                val lifecycle = fragment.viewLifecycleOwner.lifecycle
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    val newEntry = captured2 as NavBackStackEntry
                    val provider = fragmentNavigator.j.invoke(newEntry) as LifecycleObserver
                    lifecycle.addObserver(provider)
                }
            }
            Unit
        }

        26 -> {
            val placeable = p1 as Placeable.PlacementScope
            val measureScope = captured0 as MeasureScope
            val lookingAhead = measureScope.isLookingAhead
            val state = captured1 as q0.r0_2
            // During lookahead, the position comes from the anchors at state.h.h.value. Otherwise
            // it is the current offset, read by requireOffset.
            val position = if(lookingAhead) {
                val positionOf = state.h.anchors
                val positional = state.h.h.value
                (positionOf as q0.h1_2).positionOf(positional)
            } else state.h.requireOffset()
            val orientation = state.j
            // Only the axis named by the orientation gets the position, and the other axis stays
            // 0. For example, Horizontal with a position of 12.6 places the child at (13, 0).
            val float1 = if(orientation == Orientation.Horizontal) position else 0f
            val float2 = if(orientation == Orientation.Vertical) position else 0f
            with(placeable) {
                (captured2 as Placeable).place(
                    float1.roundToInt(),
                    float2.roundToInt()
                )
            }
        }
