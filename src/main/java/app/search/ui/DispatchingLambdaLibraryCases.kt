// Cases of DispatchingLambda that nothing in the app constructs; they call the Compose runtime's (SnapshotStateObserver, RememberManager, Recomposer), Compose Material's (ModalBottomSheetState anchors), kotlinx.coroutines' (SafeCollector), the Bitmovin player SDK's and the sign-in library's (its internal ProfileFragment) internals that have no public equivalent.
// Moved here from DispatchingLambda.kt as they stood (case label, lines and comments); this file stays out of the build.

package app.search.ui

import androidx.compose.material.DraggableAnchors
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.ComposeNodeLifecycleCallback
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.RememberObserverHolder
import androidx.compose.runtime.collection.ScatterSetWrapper
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.runtime.snapshots.ReaderKind
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.runtime.snapshots.StateObjectImpl
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import app.sheet.SheetAnchors
import com.bitmovin.player.api.advertising.interstitials.tracking.InterstitialTrackingEventTrigger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.transitiveCoroutineParent
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import fr.synonia.auth.network.model.APISubscription
import fr.synonia.auth.ui.profile.ProfileFragment

            /**
             * Case 3 queues a batch of changed objects on a SnapshotStateObserver without locking.
             * pendingChanges holds null, a single Set, or a List of Sets, and a compare-and-set
             * loop retries until this thread's update is the one stored.
             */
            3 -> {
                val value = p1 as Set<Any>
                val observer = receiver as SnapshotStateObserver
                while (true) {
                    val old = observer.pendingChanges.get()
                    // The pending value grows in steps. Null becomes the set itself, a lone set
                    // becomes a two-element list, and a list gets the new set appended. So two
                    // applies in a row leave listOf(first, second).
                    val new = when (old) {
                        null -> value
                        is Set<*> -> listOf(old, value)
                        is List<*> -> old + listOf(value)
                        else -> composeRuntimeError("Unexpected notification")
                    }
                    // If the compare-and-set loses, another thread has replaced pendingChanges.
                    // The loop then reads it again and rebuilds from the newer value, so neither
                    // batch is dropped.
                    if (observer.pendingChanges.compareAndSet(old, new)) {
                        // Notifications are scheduled through onChangedExecutor only when
                        // drainChanges returns true.
                        if (observer.drainChanges()) {
                            observer.onChangedExecutor { observer.sendNotifications() }
                        }
                        break
                    }
                }
                Unit
            }
            /**
             * Case 5 is one step of a fold over an emission's coroutine context. It returns the
             * running count of elements that match the collector's context, or Int.MIN_VALUE when
             * a non-Job element is a different instance.
             */
            5 -> {
                val containsKeyCount = p1 as Int
                val visitedValue = p2 as CoroutineContext.Element
                val key = visitedValue.key

                val value = (receiver as SafeCollector<*>).collectContext[key]
                if (key !== Job) {
                    // Nothing changed when the element is the same instance, otherwise invalidate
                    if (visitedValue !== value) Int.MIN_VALUE else containsKeyCount + 1
                } else {
                    // For the Job key, the emitting job is walked up with
                    // transitiveCoroutineParent. The check throws IllegalStateException unless
                    // that walk lands on the collector's own job, so an emission from another
                    // coroutine fails here.
                    val collectJob = value as Job?
                    val unwrapped = (visitedValue as Job).transitiveCoroutineParent(collectJob)
                    check(unwrapped === collectJob) {
                        "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $unwrapped, expected child of $collectJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    }
                    // A null collector job leaves the count unchanged; a matching non-null job
                    // adds one.
                    if (collectJob != null) containsKeyCount + 1 else containsKeyCount
                }
            }
            /**
             * Case 9 builds new sheet anchors from the measured layout size and the maximum height
             * allowed by the constraints, then picks the value the sheet should settle on.
             */
            9 -> {
                val layoutSize = p1 as IntSize
                val constraints = p2 as Constraints
                val value = constraints.maxHeight.toFloat()
                val anchors = DraggableAnchors(SheetAnchors(value, receiver as ModalBottomSheetState, layoutSize))
                val currentValue = (receiver as ModalBottomSheetState).currentValue

                // The current value is kept only when the old anchors are empty and the new
                // anchors still contain it. Otherwise a target is chosen from targetValue.
                val newTarget = if (
                    (receiver as ModalBottomSheetState).anchoredDraggableState.anchors.size > 0 ||
                    !anchors.hasAnchorFor(currentValue)
                ) {
                    when ((receiver as ModalBottomSheetState).targetValue) {
                        ModalBottomSheetValue.Hidden -> ModalBottomSheetValue.Hidden
                        // An expanding target falls back in the order HalfExpanded, Expanded,
                        // Hidden. For example, a sheet heading for HalfExpanded whose new anchors
                        // hold only Expanded ends up at Expanded.
                        ModalBottomSheetValue.HalfExpanded, ModalBottomSheetValue.Expanded -> {
                            when {
                                anchors.hasAnchorFor(ModalBottomSheetValue.HalfExpanded) -> ModalBottomSheetValue.HalfExpanded
                                anchors.hasAnchorFor(ModalBottomSheetValue.Expanded) -> ModalBottomSheetValue.Expanded
                                else -> ModalBottomSheetValue.Hidden
                            }
                        }
                    }
                }
                else {
                    currentValue
                }

                // The caller gets the anchors and the target as a pair; nothing here writes them
                // into the sheet state.
                return Pair(anchors, newTarget)
            }
            /**
             * Case 10 handles one slot value as it is dropped. A value can pass more than one of
             * the three type checks, and every check it passes runs.
             */
            10 -> {
                val data = p2
                if (data is ComposeNodeLifecycleCallback) (receiver as RememberManager).releasing(data)
                if (data is RememberObserverHolder) (receiver as RememberManager).forgetting(data)
                if (data is RecomposeScopeImpl) data.release()
                Unit
            }
            /**
             * Case 11 runs under stateLock and records changed objects in snapshotInvalidations,
             * but only while the state is Idle or later. It skips StateObjectImpl instances not
             * read in reader kind 1; every other object is added.
             */
            11 -> {
                val value = p1 as Set<Any>
                synchronized((receiver as Recomposer).stateLock) {
                    var parent: CancellableContinuation<Unit>? = null
                    if ((receiver as Recomposer)._state.value >= Recomposer.State.Idle) {
                        val contentState = (receiver as Recomposer).snapshotInvalidations
                        // A ScatterSetWrapper is iterated through its backing set, while the other
                        // branch applies the same filter to any other Set.
                        if (value is ScatterSetWrapper<*>) {
                            value.set.forEach { element ->
                                if (element !is StateObjectImpl || element.isReadIn(ReaderKind(1))) {
                                    contentState.add(element)
                                }
                            }
                        } else {
                            value.forEach { it ->
                                when {
                                    it is StateObjectImpl && !it.isReadIn(ReaderKind(1)) -> {}
                                    else -> { contentState.add(it) }
                                }
                            }
                        }
                        // deriveStateLocked may return a continuation. It is resumed outside the
                        // synchronized block, after stateLock has been released.
                        parent = (receiver as Recomposer).deriveStateLocked()
                    }

                    parent
                }
                    ?.resume(Unit)
                Unit
            }
            /**
             * Case 12 forwards a change set to a channel with trySend. trySend never suspends, so
             * if the channel is full or closed the set is dropped and the apply is not blocked.
             */
            12 -> {
                val value = p1 as Set<Any>

                // Only notify when some changed object is a plain object or was read by a snapshot flow
                val hasChange = if (value is ScatterSetWrapper<*>) {
                    value.set.any { it !is StateObjectImpl || it.isReadIn(ReaderKind(4)) }
                } else {
                    value.any { it !is StateObjectImpl || it.isReadIn(ReaderKind(4)) }
                }
                if (hasChange) {
                    (receiver as Channel<Set<Any>>).trySend(value)
                }
                Unit
            }
            /**
             * Case 13 passes the receiver list, the trigger and the interstitial events to the
             * player SDK call and returns that call's result.
             */
            13 -> {
                val trigger = p1 as InterstitialTrackingEventTrigger
                val interstitialEvents = p2 as List<*>

                com.bitmovin.player.core.k.b_2.b(
                    (receiver as List<*>),
                    trigger,
                    interstitialEvents
                )
            }

            /**
             * Case 4 passes the subscription's id and the Boolean argument to the profile
             * fragment's model.
             */
            4 -> {
                val subscription: APISubscription = p1 as APISubscription
                (receiver as ProfileFragment).model.setSubscription(
                    subscription.id,
                    p2 as Boolean
                )
                Unit
            }
