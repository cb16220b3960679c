/*
 * Routes one two-argument function object to one of several unrelated bodies, chosen by caseIndex.
 * Each body casts receiver, p1 and p2 to the types it expects, so a caseIndex paired with the
 * wrong receiver or arguments throws ClassCastException at call time. Case 6 and the fallback
 * branch are composable bodies driven by a Composer and a changed mask. The remaining cases
 * forward plain values to the receiver or return its result.
 */
@file:OptIn(InternalComposeApi::class)

package app.search.ui

import android.graphics.RectF
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.snapshots.SnapshotMutableState
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextInclusionStrategy
import app.analytics.event.EventProperty
import app.analytics.event.PropertyKey
import app.player.ui.VideoScreen
import app.signal.SignalStore
import app.components.ManagedAsyncImage
import com.bitmovin.player.api.Player
import fr.zenrevan.nrj.video.VideoActivity
import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import app.R
import app.videotracking.TrackingCallback

// Two-argument lambda whose body is chosen by caseIndex; receiver is the captured object of that body.
class DispatchingLambda(
    val receiver: Any,
    val caseIndex: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Only cases 2 and 8 return a value; every other branch returns Unit. Any caseIndex not
     * matched below, including 3, 4 and 5, runs the fallback branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when(caseIndex) {
            // A null or non-Int p1 makes the cast throw before the view model is reached.
            0 -> {
                (receiver as SearchViewModel).sendEventOnClickSeeMoreSearch(p1 as Int)
                Unit
            }
            // Both casts are checked before put, so a null or non-Long p2 throws instead of
            // storing anything.
            1 -> {
                (receiver as SignalStore).put(p1 as String, p2 as Long)
                Unit
            }
            // Acts as the save step of a Saver for MutableState. The inner value is saved with the
            // receiver Saver and wrapped in a fresh state that keeps the original mutation policy.
            // If the inner save yields null, the whole result is null.
            2 -> {
                val key = p1 as SaverScope
                val stateHolder = p2 as MutableState<*>
                // Only snapshot-backed states expose the policy needed here, so any other
                // MutableState implementation is rejected with an exception.
                when (stateHolder) {
                    is SnapshotMutableState<*> ->
                        with(receiver as Saver<Any?, Any>) { key.save(stateHolder.value) }?.let { value ->
                            mutableStateOf(value, stateHolder.policy as SnapshotMutationPolicy<Any?>)
                        }
                    else -> throw IllegalArgumentException("If you use a custom MutableState implementation you have to write a custom Saver and pass it as a saver param to rememberSaveable()")
                }
            }
            6 -> {
                val current = p1 as Composer
                val changed = p2 as Int
                // The low bits of changed gate execution. With changed = 2, changed and 3 is 2, so
                // the first argument is false and the body may be skipped. With 0 or 1 it is true.
                if (current.shouldExecute(changed and 3 != 2, changed and 1)) {
                    // Video is composed only while isMuted holds true. Each nested branch opens
                    // its own replace-group key, and every path closes as many groups as it opens.
                    // For example, muted with a player and a URL opens three groups and closes all
                    // three below.
                    if ((receiver as VideoActivity).isMuted.value as Boolean) {
                        current.startReplaceGroup(810789683)
                        val player = (receiver as VideoActivity).player.value as Player?
                        if (player == null) {
                            current.startReplaceGroup(-635323602)
                        } else {
                            current.startReplaceGroup(-635323601)
                            val url = (receiver as VideoActivity).videoUrl.value
                            // A null holder and a null inner value both take the empty branch, so
                            // VideoScreen always receives a non-null String.
                            val url2 = url?.value
                            if (url2 == null) {
                                current.startReplaceGroup(-900638456)
                            } else {
                                current.startReplaceGroup(-900638455)
                                val url2_ = url2 as String
                                // The composable lambda is invoked directly with the current
                                // composer and a changed mask of 0, inside the innermost open
                                // group.
                                val content: @Composable () -> Unit = {
                                VideoScreen(
                                    url2_,
                                    (receiver as VideoActivity).channel.value as String,
                                    (receiver as VideoActivity).isLive.value as Boolean,
                                    player,
                                    (receiver as VideoActivity).trackingProps.value as VideoTrackingProps,
                                    (receiver as VideoActivity).tracking.value as TrackingCallback
                                )
                                }
                                (content as (Composer, Int) -> Unit)(current, 0)
                            }
                            // Closes the URL group. It sits inside the non-null player branch
                            // because only that branch opened one.
                            current.endReplaceGroup()
                        }
                        current.endReplaceGroup()
                    } else {
                        current.startReplaceGroup(-640989378)
                    }
                    current.endReplaceGroup()
                } else {
                    // Taken when shouldExecute returns false, so nothing from this body is emitted
                    // on that pass.
                    current.skipToGroupEnd()
                }
                Unit
            }
            // Appends without checking for an existing key, so adding the same name twice yields
            // two properties.
            7 -> {
                val name = p1 as String
                val value = p2 as String

                (receiver as ArrayList<EventProperty>).add(EventProperty(PropertyKey(name), value))
                Unit
            }
            // Converts both Android RectF values to Compose Rect and returns the strategy's
            // Boolean result.
            8 -> {
                val start = p1 as RectF
                val bbox = p2 as RectF

                (receiver as TextInclusionStrategy).isIncluded(start.toComposeRect(), bbox.toComposeRect())
            }
            else -> {
                val scopeView = p1 as Composer
                val changed = p2 as Int

                when {
                    // Uses the same changed-mask test as case 6. The poster is drawn with
                    // FillBounds, the weekly drawable is passed for both painter arguments, and
                    // the changed value is fixed.
                    scopeView.shouldExecute(changed and 3 != 2, changed and 1) -> {
                        val content: @Composable () -> Unit = {
                        ManagedAsyncImage(
                            Modifier,
                            (receiver as RadioShowDetail).posterImage,
                            "image show radio",
                            null,
                            ContentScale.Companion.FillBounds,
                            painterResource(R.drawable.weekly),
                            painterResource(R.drawable.weekly),
                            0.0f
                        )
                        }
                        (content as (Composer, Int) -> Unit)(scopeView, 24960)
                    }
                    else -> scopeView.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
