/*
 * Implements one callable whose body is picked by the integer `branch`, with the three captured
 * values cast to different types in each branch. Branch 0 fills a `LazyListScope` with an
 * "Actions" header, the current title with an optional HD badge, an entry count and one title row
 * per media entry. Branch 1 handles a location permission result by notifying the JS bridge,
 * calling a callback and advancing the slide. Branch 2 updates a podcast's status, branch 3 routes
 * image load states to optional listeners, and any other value substitutes placeholder painters
 * into load states.
 */
package app.player3

import android.app.Activity
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.cast2.PlayerViewModel
import fr.zenrevan.nrjnetwork.model.PodcastDetail
import podcast.PodcastStatusUpdater
import app.search.ui.SearchUiState
import app.onboarding.NativeBridge
import org.json.JSONObject
import timber.log.Timber
import coil.compose.AsyncImagePainter
import coil.request.NullRequestDataException

/**
 * A callback whose behaviour is selected by [branch].
 * @param first First captured value.
 * @param branch Selects which callback body runs.
 * @param second Second captured value.
 * @param third Third captured value.
 */
class BranchAction(val first: Any?, val branch: Int, val second: Any?, val third: Any?) : (Any?) -> Any? {
    /**
     * Each `as` cast throws `ClassCastException` on a mismatched argument, so callers must pair
     * each branch with the types it expects. Branches 0 to 3 return `Unit`; the last returns a
     * possibly replaced `AsyncImagePainter.State`.
     */
    override fun invoke(p1: Any?): Any? {
        return when (branch) {
            0 -> {
                // Items appear in the list in the order these `item` calls are made.
                val lazyListScope = p1 as LazyListScope

                lazyListScope.item {
                    Spacer(modifier = Modifier.height(8.dp).padding(horizontal = 10.dp))
                }
                lazyListScope.item {
                    Text(
                        text = "Actions",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(8.dp, 4.dp)
                    )
                }
                // Both casts are nullable. A null view model gives no HD badge, and null metadata
                // gives an empty title.
                val playerViewModel = third as PlayerViewModel?
                val mediaMetadataCompat = second as MediaMetadataCompat?
                lazyListScope.item {
                    Row(
                        modifier = Modifier.padding(8.dp, 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = mediaMetadataCompat?.getString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE
                            ) ?: "",
                            maxLines = 1
                        )
                        // Comparing with `true` makes a null view model count as no HD.
                        if (playerViewModel?.hasHd() == true) {
                            Text(
                                text = "HD",
                                modifier = Modifier.padding(start = 8.dp)
                            )
                        }
                    }
                }

                lazyListScope.item {
                    Spacer(modifier = Modifier
                        .height(8.dp)
                        .padding(horizontal = 10.dp)
                    )
                }

                // A null list shows a count of 0 and adds no rows. A list of 3 shows "3" followed
                // by 3 title rows.
                val columns = first as List<MediaMetadataCompat>?
                lazyListScope.item {
                    Text(
                        text = (columns?.size ?: 0).toString(),
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.padding(8.dp, 4.dp)
                    )
                }

                // One item per media entry of the list
                columns?.forEach { compat ->
                    lazyListScope.item {
                        Text(
                            text = compat.getString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE
                            ) ?: "",
                            maxLines = 1,
                            modifier = Modifier.padding(8.dp, 4.dp)
                        )
                    }
                }
                // `Unit` is written out because the `when` is the function's `Any?` return value.
                Unit
            }


            1 -> {
                val isGranted = p1 as Boolean
                Timber.d("Location permission result: $isGranted")

                // Send permission result to JavaScript
                val navBridge = third as MutableState<NativeBridge?>
                // The event goes out only while the bridge state holds a value. Its payload is
                // {"permission":"geolocation","granted":<flag>}.
                navBridge.value?.pushEventToJS(
                    "PERMISSION_RESULT",
                    JSONObject().apply {
                        put("permission", "geolocation")
                        put("granted", isGranted)
                    }
                )
                // Hand the result to the caller
                val callback = first as (Boolean, Context?) -> Unit
                // The callback gets the same flag plus `second` as an optional `Context`. It runs
                // after the JS event and before the slide advance.
                callback(isGranted, second as Context?)

                // Advance the bridge to its next slide
                navBridge.value?.goToNextSlide()
                Unit
            }

            2 -> {
                val isUnregister = p1 as Boolean
                // A null Activity skips everything, including the casts of `second` and `third`.
                val lifecycle = first as Activity?
                lifecycle?.let { activity ->
                    val state = third as SearchUiState.WallUiStateSuccess<*>
                    // `third` must be a success state whose `data` is a `PodcastDetail`; only its
                    // id is used.
                    val id: Int = (state.data as PodcastDetail).id
                    val podcastStatusUpdater = second as PodcastStatusUpdater
                    // The boolean from `p1` is passed through unchanged with the activity and id.
                    podcastStatusUpdater.updatePodcastStatus(
                        activity,
                        id,
                        isUnregister
                    )
                }
                Unit
            }

            3 -> {
                // A non-null cast, so a null state throws here. The last branch accepts null.
                val loadState = p1 as AsyncImagePainter.State
                // Each listener is optional and gets the state itself. The Empty state calls none
                // of them.
                when (loadState) {
                    is AsyncImagePainter.State.Loading -> {
                        first?.let { (it as Function1<Any?, Any?>)(loadState) }
                    }
                    is AsyncImagePainter.State.Success -> {
                        second?.let { (it as Function1<Any?, Any?>)(loadState) }
                    }
                    is AsyncImagePainter.State.Error -> {
                        third?.let { (it as Function1<Any?, Any?>)(loadState) }
                    }
                    is AsyncImagePainter.State.Empty -> {
                    }
                }
                Unit
            }

            else -> {
                // A Loading state with a `first` painter becomes a new Loading state carrying that
                // painter. Without a painter, and for every other state including null, the input
                // is returned unchanged.
                when (val loadState = p1 as AsyncImagePainter.State?) {
                    is AsyncImagePainter.State.Loading -> (first as Painter?)?.let { AsyncImagePainter.State.Loading(it) } ?: loadState
                    is AsyncImagePainter.State.Error -> {
                        // Coil raises `NullRequestDataException` when the request data is null.
                        // That case uses `second`, and other errors use `third`. `copy` keeps the
                        // error result and replaces only the painter.
                        if (loadState.result.throwable is NullRequestDataException) {
                            // Missing request data: swap in the second painter
                            (second as Painter?)?.let { loadState.copy(it) } ?: loadState
                        } else {
                            (third as Painter?)?.let { loadState.copy(it) } ?: loadState
                        }
                    }
                    else -> loadState
                }
            }
        }
    }
}
