/*
 * Runs one callback chosen by an integer branch code, casting the four captured values and the
 * single argument to the types that branch expects. Branch 1 fills a lazy list, 3 builds an ad
 * view, 4 places measured layouts, 8 wraps its values in a LambdaHolder, and 9 and 10 react to a
 * picked episode or date range. Any other code launches video playback. A value of the wrong type
 * for the chosen branch fails at run time with a ClassCastException.
 */
package app.search.ui

import android.content.Context
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.ads.AdLoadListener
import app.ads.AdSizes
import app.analytics2.AtInternetTracker
import app.filter.DateRange
import app.main.MainViewModel
import app.main.MainViewModelAction
import app.video.VideoLauncher
import app.podcast.detail.PodcastDetailViewModel
import app.renderable.RenderableSectionPodcastHighlight
import app.ui.boundary.OpenBoundary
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
import kotlin.jvm.internal.Ref
import player.config.VideoSourceConfiguration
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyListScope
import app.titles.TabExplorerHeader
import app.titles.TabExplorerItemContent
import app.titles.TabExplorerTrackItemContent
import fr.zenrevan.nrjnetwork.model.RecentlyPlayedTrack

/**
 * Function holder whose behaviour is selected by [branch]; the captured values are kept in
 * [first], [second], [third] and [fourth].
 */
class EmptyStateScreen(
    val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val branch: Int) : Function1<Any?, Any?>
{
    /**
     * Stores boundary, listener, action and mapper as first to fourth and fixes the branch at 8.
     * Branch 8 then passes them to LambdaHolder in the order mapper, action, boundary, listener.
     */
    constructor(boundary: OpenBoundary, mapper: Function1<*, *>, listener: Function1<*, *>, action: Function0<*>) :
        this(boundary, listener, action, mapper, 8)

    /**
     * Returns the new ad view for branch 3 and a LambdaHolder for branch 8; every other branch
     * returns Unit.
     */
    override fun invoke(p1: Any?): Any?
    {
        when (branch)
        {
            1 ->
            {
                val scope = p1 as LazyListScope

                scope.item(content = TabExplorerHeader.content)

                val list = (first as State<List<RecentlyPlayedTrack>?>)
                val limit = second as MutableState<Int>
                list.value?.let {
                    // Adds at most limit tracks from the start of the list. With 5 tracks and
                    // limit 3, items for indexes 0 to 2 are added; with limit 10, the end is
                    // clamped to 5.
                    for ((index, track) in it.subList(0, limit.value.coerceAtMost(list.value?.size ?: 0))
                        .withIndex())
                        scope.item {
                            TabExplorerTrackItemContent(index, track, third as MutableState<*>, fourth as MutableState<*>)
                        }
                }

                // The extra item bound to limit is added only while some tracks stay hidden, so 5
                // tracks with limit 3 get it but 5 tracks with limit 5 do not. A null list counts
                // as empty.
                if ((list.value?.size ?: 0) > limit.value)
                    scope.item(content = TabExplorerItemContent(limit, 1))
                return Unit
            }
            3 ->
            {
                return AdManagerAdView((p1 as Context)).apply {

                    // The captured size always comes first; each non-null valid size of the banner
                    // is converted and appended after it.
                    val sizes: MutableList<AdSize> = mutableListOf(first as AdSize)
                    (second as AdBanner).validSizes.forEach { slotSize ->
                        if (slotSize != null) {
                            sizes.add(AdSizes.getAdSizeBanner(slotSize))
                        }
                    }
                    // Sizes and the unit ID are set before loadAd because the ad view reads them
                    // when the request is made.
                    setAdSizes(*sizes.toTypedArray())

                    setAdUnitId((second as AdBanner).adUnitId)
                    loadAd((third as AdManagerAdRequest))

                    setAdListener(AdLoadListener(fourth as MutableState<Boolean>))
                }
            }

            4 ->
            {
                // Later place calls draw above earlier ones, so the first layout, offset by the
                // captured x, sits at the bottom and the third, at the origin, sits on top.
                with(p1 as Placeable.PlacementScope)
                {
                    (first as Ref.ObjectRef<Placeable>).element.place((fourth as MutableState<Int>).value, 0)

                    (second as Ref.ObjectRef<Pair<Placeable, Int>?>).element?.let {
                        // The pair carries its own x offset next to the layout.
                        it.first.place(it.second, 0)
                    }

                    (third as Ref.ObjectRef<Placeable?>).element?.let {
                        it.place(0, 0)
                    }
                }
                return Unit
            }
            8 -> return LambdaHolder(p1, (fourth as Function1<*, *>), (third as Function0<*>), (first as OpenBoundary), (second as Function1<*, *>))
            // p1 is an episode index into the highlight; the brand analytic ID is null when no
            // brand is set.
            9 ->
            {
                (first as SoftwareKeyboardController?)?.hide()
                (second as InteractionHandler).sendEvent((third as MutableState<Brand?>).value?.analyticId, (fourth as RenderableSectionPodcastHighlight).analyticId)
                (second as InteractionHandler).showBottomSheetActions((fourth as RenderableSectionPodcastHighlight).episodes[p1 as Int])
                return Unit
            }
            10 ->
            {
                // The picker gives start and end in UTC milliseconds. The podcast view model takes
                // the range when present, otherwise the search view model does.
                val range = p1 as androidx.core.util.Pair<Long, Long>
                val podcastViewModel = first as PodcastDetailViewModel?
                if (podcastViewModel != null)
                    podcastViewModel.setDateRange(DateRange.Custom(range.first, range.second))
                else
                    (second as SearchViewModel).setDateRange(DateRange.Custom(range.first, range.second))
                (third as MaterialDatePicker<*>).dismiss()
                (fourth as MainViewModel).hideDialog()
                (fourth as MainViewModel).cancelAction()
                return Unit
            }
            else ->
            {
                // The tap label joins program and channel names with an underscore, and a missing
                // name becomes empty: program "A" with no channel gives "A_".
                val episode = (p1 as VideoUi)
                (first as AtInternetTracker).sendTapEvent("bouton_regarder", listOf(episode.programName.orEmpty(), episode.channelName.orEmpty()).joinToString("_"), "grille_des_programmes")
                (second as VideoLauncher).launch(third as Context, VideoSourceConfiguration(episode.url, episode.title, episode.isSecured, episode.authRequired, 2, episode.sourceId, episode.pianoMedia?.toVideoTrackingProps(episode.channelName, episode.programName)), MainViewModelAction(fourth as MainViewModel, 16))
                return Unit
            }
        }
    }
}
