package app.search.ui

import android.graphics.RectF
import androidx.compose.material.DraggableAnchors
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.ComposeNodeLifecycleCallback
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.RememberObserverHolder
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.collection.ScatterSetWrapper
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.snapshots.ReaderKind
import androidx.compose.runtime.snapshots.SnapshotMutableState
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.runtime.snapshots.StateObjectImpl
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import app.event.EventProperty
import app.event.PropertyKey
import app.player.ui.VideoScreen
import app.sheet.SheetAnchors
import app.signal.SignalStore
import app.components.ManagedAsyncImage
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.interstitials.tracking.InterstitialTrackingEventTrigger
import fr.synonia.auth.network.model.APISubscription
import fr.synonia.auth.ui.profile.ProfileFragment
import fr.zenrevan.nrj.video.VideoActivity
import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.transitiveCoroutineParent
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import app.R

// Two-argument lambda whose body is chosen by caseIndex; receiver is the captured object of that body.
class DispatchingLambda(
    val receiver: Any,
    val caseIndex: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * The meaning of p1 and p2, and the result, depend on caseIndex; the casts throw
     * ClassCastException if a caller passes other types.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when(caseIndex) {
            0 -> {
                (receiver as SearchViewModel).sendEventOnClickSeeMoreSearch(p1 as Int)
                Unit
            }
            1 -> {
                (receiver as SignalStore).put(p1 as String, p2 as Long)
                Unit
            }
            2 -> {
                val key = p1 as SaverScope
                val stateHolder = p2 as MutableState<*>
                // Only snapshot-backed state can be rebuilt with its own mutation policy; a null
                // result from save yields null instead of a new state.
                when (stateHolder) {
                    is SnapshotMutableState<*> ->
                        with(receiver as Saver<Any?, Any>) { key.save(stateHolder.value) }?.let { value ->
                            mutableStateOf(value, stateHolder.policy as SnapshotMutationPolicy<Any?>)
                        }
                    else -> throw IllegalArgumentException("If you use a custom MutableState implementation you have to write a custom Saver and pass it as a saver param to rememberSaveable()")
                }
            }
            3 -> {
                val value = p1 as Set<Any>
                val observer = receiver as SnapshotStateObserver
                while (true) {
                    // pendingChanges grows from null to one set, then to a list of sets. The
                    // compare-and-set retries when another thread wrote first, so no set is
                    // dropped.
                    val old = observer.pendingChanges.get()
                    val new = when (old) {
                        null -> value
                        is Set<*> -> listOf(old, value)
                        is List<*> -> old + listOf(value)
                        else -> composeRuntimeError("Unexpected notification")
                    }
                    if (observer.pendingChanges.compareAndSet(old, new)) {
                        // Notifications are only scheduled when drainChanges reports queued work.
                        if (observer.drainChanges()) {
                            observer.onChangedExecutor { observer.sendNotifications() }
                        }
                        break
                    }
                }
                Unit
            }
            4 -> {
                val subscription: APISubscription = p1 as APISubscription
                (receiver as ProfileFragment).model.setSubscription(
                    subscription.id,
                    p2 as Boolean
                )
                Unit
            }
            5 -> {
                // Each context element whose key maps to the identical instance in collectContext
                // adds one. A differing element returns Int.MIN_VALUE, so the folded count ends up
                // negative.
                val containsKeyCount = p1 as Int
                val visitedValue = p2 as CoroutineContext.Element
                val key = visitedValue.key

                val value = (receiver as SafeCollector<*>).collectContext[key]
                if (key !== Job) {
                    // Nothing changed when the element is the same instance, otherwise invalidate
                    if (visitedValue !== value) Int.MIN_VALUE else containsKeyCount + 1
                } else {
                    val collectJob = value as Job?
                    val unwrapped = (visitedValue as Job).transitiveCoroutineParent(collectJob)
                    check(unwrapped === collectJob) {
                        "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $unwrapped, expected child of $collectJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    }
                    // A null collector job adds nothing, so a context without Job still counts the
                    // same.
                    if (collectJob != null) containsKeyCount + 1 else containsKeyCount
                }
            }
            6 -> {
                val current = p1 as Composer
                val changed = p2 as Int
                // The low bits of changed decide whether this body may be skipped. When it is
                // skipped, skipToGroupEnd keeps the composer's group position in step.
                if (current.shouldExecute(changed and 3 != 2, changed and 1)) {
                    if ((receiver as VideoActivity).isMuted.value as Boolean) {
                        // Every branch opens replace groups and closes them in matching pairs: the
                        // inner url group ends first, then the player group, then the muted group.
                        // The unmuted path opens one empty group, which is ended after the if.
                        current.startReplaceGroup(810789683)
                        val player = (receiver as VideoActivity).player.value as Player?
                        if (player == null) {
                            current.startReplaceGroup(-635323602)
                        } else {
                            current.startReplaceGroup(-635323601)
                            val url = (receiver as VideoActivity).videoUrl.value
                            val url2 = url?.value
                            if (url2 == null) {
                                current.startReplaceGroup(-900638456)
                            } else {
                                current.startReplaceGroup(-900638455)
                                val url2_ = url2 as String
                                VideoScreen(
                                    url2_,
                                    (receiver as VideoActivity).channel.value as String,
                                    (receiver as VideoActivity).isLive.value as Boolean?,
                                    player,
                                    (receiver as VideoActivity).trackingProps.value as VideoTrackingProps,
                                    (receiver as VideoActivity).tracking.value,
                                    current, 0, 0
                                )
                            }
                            current.endReplaceGroup()
                        }
                        current.endReplaceGroup()
                    } else {
                        current.startReplaceGroup(-640989378)
                    }
                    current.endReplaceGroup()
                } else {
                    current.skipToGroupEnd()
                }
                Unit
            }
            7 -> {
                val name = p1 as String
                val value = p2 as String

                (receiver as ArrayList<EventProperty>).add(EventProperty(PropertyKey(name), value))
                Unit
            }
            8 -> {
                val start = p1 as RectF
                val bbox = p2 as RectF

                (receiver as TextInclusionStrategy).isIncluded(start, bbox)
            }
            9 -> {
                val layoutSize = p1 as IntSize
                val constraints = p2 as Constraints
                val value = constraints.maxHeight.toFloat()
                // Anchors come from the maximum height the constraints allow and from the measured
                // layout size.
                val anchors = DraggableAnchors(SheetAnchors(value, receiver as ModalBottomSheetState, layoutSize))
                val currentValue = (receiver as ModalBottomSheetState).currentValue

                // Retargeting happens when anchors already existed or the current value lost its
                // anchor. A Hidden target stays Hidden; otherwise HalfExpanded is preferred, then
                // Expanded, with Hidden as the fallback.
                val newTarget = if (
                    (receiver as ModalBottomSheetState).anchoredDraggableState.anchors.size > 0 ||
                    !anchors.hasAnchorFor(currentValue)
                ) {
                    when ((receiver as ModalBottomSheetState).targetValue) {
                        ModalBottomSheetValue.Hidden -> ModalBottomSheetValue.Hidden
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

                return Pair(anchors, newTarget)
            }
            10 -> {
                val data = p2
                // The three checks are independent, so an object matching several types receives
                // every matching callback.
                if (data is ComposeNodeLifecycleCallback) (receiver as RememberManager).releasing(data)
                if (data is RememberObserverHolder) (receiver as RememberManager).forgetting(data)
                if (data is RecomposeScopeImpl) data.release()
                Unit
            }
            11 -> {
                val value = p1 as Set<Any>
                // Invalidations are recorded only while the state is at least Idle. State objects
                // not read with ReaderKind(1) are left out.
                synchronized((receiver as Recomposer).stateLock) {
                    var parent: CancellableContinuation<Unit>? = null
                    if ((receiver as Recomposer)._state.value >= Recomposer.State.Idle) {
                        val contentState = (receiver as Recomposer).snapshotInvalidations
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
                        // The continuation is taken under stateLock, but it is resumed only after
                        // the synchronized block exits, so it never runs while the lock is held.
                        parent = (receiver as Recomposer).deriveStateLocked()
                    }

                    parent
                }
                    ?.resume(Unit)
                Unit
            }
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
            13 -> {
                val trigger = p1 as InterstitialTrackingEventTrigger
                val interstitialEvents = p2 as List<*>

                com.bitmovin.player.core.k.b_2.b(
                    (receiver as List<*>),
                    trigger,
                    interstitialEvents
                )
            }
            else -> {
                val scopeView = p1 as Composer
                val changed = p2 as Int

                when {
                    // A skipped body jumps to its group end instead of emitting the image.
                    scopeView.shouldExecute(changed and 3 != 2, changed and 1) -> {
                        ManagedAsyncImage(
                            null,
                            (receiver as RadioShowDetail).posterImage,
                            "image show radio",
                            null,
                            ContentScale.Companion.FillBounds,
                            painterResource(R.drawable.weekly, scopeView, 6),
                            painterResource(R.drawable.weekly, scopeView, 6),
                            0.0f,
                            scopeView,
                            24960,
                            137
                        )
                    }
                    else -> scopeView.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
