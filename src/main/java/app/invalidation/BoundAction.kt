/*
 * Turns one integer code plus three untyped slots into a deferred action that can be run with no
 * arguments. When invoke runs, it picks a branch by kind and casts target, arg and extra to the
 * types that branch expects. Most branches report an analytics event or screen tag first and then
 * open a screen, sheet or route, in that order. Kind 4 returns a Float and kinds 18 and 20 return
 * certificate lists. Every other branch returns Unit. The secondary constructor is the only
 * shortcut, and it fixes kind 25.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.invalidation

import android.content.Context
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.fragment.app.FragmentActivity
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.WebViewActivity
import fr.zenrevan.nrjnetwork.model.AppSettingsWebview
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.WebViewAuth
import app.core.RadioSearch
import app.settings.SettingsViewModel
import app.alarm.NavRoutes
import app.auth.AuthSession
import app.di.getAppSlug
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import androidx.compose.foundation.lazy.LazyListItemInfo
import app.library.LibraryViewModel
import app.library.TabItem
import app.main.MainScreenState
import app.main.MainSheetTask
import app.main.MainViewModel
import app.main.SheetValue
import androidx.compose.material3.SheetState
import app.mixtapes.MixtapesLoaded
import androidx.compose.foundation.pager.PagerState
import app.prerequisites.AlarmPrerequisite
import app.podcasts.PodcastsLoaded
import app.radios.RadioCatalog
import app.ui.actions.WallCellEpisode
import app.ui.actions.WallCellMixtape
import app.ui.actions.WallCellPodcast
import app.ui.actions.WallCellPodcastCategory
import app.ui.actions.WallCellPodcastCollection
import app.ui.actions.WallCellPublisher
import app.ui.actions.WallCellReplay
import app.ui.actions.WebRadioCell
import app.ui.actions.WebRadioCategoryCell
import app.wall.render.InteractionHandler
import app.renderable.RenderableSectionLiveRadioshow
import app.renderable.RenderableSectionPodcastHero
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.alarm2.AlarmViewModel
import app.wall.EpisodeWallViewModel
import app.webradios.WebRadiosLoaded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.security.cert.Certificate
import java.security.cert.X509Certificate

/**
 * The role of target, arg and extra depends on kind and is checked only when invoke casts it. A
 * slot of the wrong type therefore throws ClassCastException at call time, not at construction.
 */
class BoundAction(
    val target: Any?,
    val kind: Int,
    val arg: Any?,
    val extra: Any?
) : Function0<Any?> {

    /**
     * Any kind with no branch of its own, such as 0 or 3, falls into the final else branch, which
     * handles a podcast hero section.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? =
        when (kind) {
            1 -> {
                // The screen-detail tag is sent before WebViewActivity.launch, so it goes out even
                // if the launch fails; extra must be a FragmentActivity.
                val webview = arg as AppSettingsWebview
                val analyticId = webview.analyticId
                (target as SettingsViewModel).sendTagScreenSettingDetail(analyticId)
                WebViewActivity.launch(extra as FragmentActivity, webview.title, webview.url, WebViewAuth.None)
                Unit
            }
            2 -> {
                // Shows the profile first, then reloads the app configuration, then refreshes the
                // auth session data.
                DalnoNo.displayProfile(target as FragmentActivity)
                (arg as SettingsViewModel).reloadAppConfiguration()
                (extra as AuthSession).refreshData()
                Unit
            }
            4 -> {
                // A positive count shows the element and leaves the result at 1.0. Zero or a
                // negative count hides it and derives the result from the first visible list item.
                val count = ((arg as State<*>).value as Number).toInt()
                val visible = target as MutableState<Any?>
                var fraction = 1.0f
                if (count > 0) {
                    visible.value = true
                } else {
                    visible.value = false
                    val items = extra as State<*>
                    if (!(items.value as List<*>).isEmpty()) {
                        // Example: with size 200 and offset -50, the result is 1 - (-50 + 200) /
                        // 200 = 0.25. With offset 0 it is 0.
                        val size = ((items.value as List<*>)[0] as LazyListItemInfo).size
                        // share of the first item still visible
                        fraction = 1.0f - (((items.value as List<*>)[0] as LazyListItemInfo).offset + size).toFloat() /
                                ((items.value as List<*>)[0] as LazyListItemInfo).size
                    } else {
                        // An empty item list gives 0 rather than reading a first item.
                        fraction = 0.0f
                    }
                }
                fraction
            }
            5 -> {
                // Kinds 5 to 7 do nothing while the episode wall sheet is Expanded. Kind 5 passes
                // the brand id even when it is null.
                if ((target as EpisodeWallViewModel).sheetValue.value != SheetValue.Expanded) {
                    val brand = (extra as PodcastsLoaded).brand
                    (arg as Function1<String?, Any?>).invoke(brand?.analyticId)
                }
                Unit
            }
            6 -> {
                if ((target as EpisodeWallViewModel).sheetValue.value != SheetValue.Expanded) {
                    val brand = (arg as WebRadiosLoaded).brand
                    // Unlike kind 5, the callback runs only when both the brand and its analyticId
                    // are non-null.
                    if (brand != null) {
                        val analyticId = brand.analyticId
                        if (analyticId != null) {
                            (extra as Function1<String?, Any?>).invoke(analyticId)
                        }
                    }
                }
                Unit
            }
            7 -> {
                if ((target as EpisodeWallViewModel).sheetValue.value != SheetValue.Expanded) {
                    val brand = (arg as MixtapesLoaded).brand
                    // Needs a non-null brand, but passes its analyticId through even when that id
                    // is null.
                    if (brand != null) {
                        val analyticId = brand.analyticId
                        (extra as Function1<String?, Any?>).invoke(analyticId)
                    }
                }
                Unit
            }
            8 -> {
                // Kinds 8, 10, 12, 14 and 15 share one pattern. They read the current brand from
                // the state, send an event pairing the brand id with the cell id, and then show
                // the cell item's detail.
                val brand = (arg as MutableState<*>).value as Brand?
                val analyticId = brand?.analyticId
                val cell = extra as WallCellEpisode
                val handler = target as InteractionHandler
                handler.sendEvent(analyticId, cell.analyticId)
                handler.showDetail(cell.item)
                Unit
            }
            9 -> {
                (target as SoftwareKeyboardController?)?.hide()
                val mixtape = (extra as WallCellMixtape).item
                (arg as InteractionHandler).showBottomSheetActions(mixtape)
                Unit
            }
            10 -> {
                val brand = (arg as MutableState<*>).value as Brand?
                val analyticId = brand?.analyticId
                val cell = extra as WallCellPodcast
                val handler = target as InteractionHandler
                handler.sendEvent(analyticId, cell.analyticId)
                handler.showDetail(cell.item)
                Unit
            }
            11 -> {
                val cell = arg as WallCellPodcastCategory
                val category = cell.item
                val name = category.name
                val handler = target as InteractionHandler
                // The true flag marks a podcast category tap; kind 16 passes false for a web radio
                // category.
                handler.trackCategoryTap(name, true)
                val brand = (extra as MutableState<*>).value as Brand?
                handler.sendEvent(brand?.analyticId, cell.analyticId)
                // Navigation goes to the category's own wall request, not to a detail screen.
                handler.showDynamicWall(category.wallRequest)
                Unit
            }
            12 -> {
                val brand = (arg as MutableState<*>).value as Brand?
                val analyticId = brand?.analyticId
                val cell = extra as WallCellReplay
                val handler = target as InteractionHandler
                handler.sendEvent(analyticId, cell.analyticId)
                handler.showDetail(cell.item)
                Unit
            }
            13 -> {
                val brand = (arg as MutableState<*>).value as Brand?
                val analyticId = brand?.analyticId
                val cell = extra as WallCellPodcastCollection
                val handler = target as InteractionHandler
                handler.sendEvent(analyticId, cell.analyticId)
                handler.showDynamicWall(cell.item.wallRequest)
                Unit
            }
            14 -> {
                val brand = (arg as MutableState<*>).value as Brand?
                val analyticId = brand?.analyticId
                val cell = extra as WallCellPublisher
                val handler = target as InteractionHandler
                handler.sendEvent(analyticId, cell.analyticId)
                handler.showDetail(cell.item)
                Unit
            }
            15 -> {
                val brand = (arg as MutableState<*>).value as Brand?
                val analyticId = brand?.analyticId
                val cell = extra as WebRadioCell
                val handler = target as InteractionHandler
                handler.sendEvent(analyticId, cell.analyticId)
                handler.showDetail(cell.item)
                Unit
            }
            16 -> {
                val cell = arg as WebRadioCategoryCell
                val category = cell.item
                val name = category.name
                val handler = target as InteractionHandler
                handler.trackCategoryTap(name, false)
                val brand = (extra as MutableState<*>).value as Brand?
                handler.sendEvent(brand?.analyticId, cell.analyticId)
                handler.showDynamicWall(category.wallRequest)
                Unit
            }
            17 -> {
                (target as Function1<Float, Any?>?)?.invoke(((arg as MutableState<*>).value as Number).toFloat())
                (extra as MutableState<Any?>).value = false
                Unit
            }
            18 -> {
                val pinner = target as CertificatePinner
                // Without a chain cleaner the certificates pass through unchanged. In both cases
                // each one is then cast to X509Certificate, and any non-X509 entry throws
                // ClassCastException.
                var certificates = arg as List<Certificate>
                val cleaner = pinner.certificateChainCleaner
                if (cleaner != null) {
                    certificates = cleaner.clean(certificates, extra as String)
                }
                certificates.map { it as X509Certificate }
            }
            19 -> {
                val key = (extra as AlarmPrerequisite).key
                (target as AlarmViewModel).openSettings(arg as Context, key)
                Unit
            }
            20 -> {
                // Unlike kind 18, a missing cleaner throws here through the non-null assertion.
                // The handshake's peer certificates are cleaned against the address host.
                val cleaner = (target as CertificatePinner).certificateChainCleaner!!
                cleaner.clean((arg as Handshake).peerCertificates, (extra as Address).url.host)
            }
            21 -> {
                val viewModel = target as LibraryViewModel
                viewModel.trackScreen()
                val currentPage = (extra as PagerState).currentPage
                // The pager's current page indexes the tab list, so a page beyond the list throws
                // IndexOutOfBoundsException. The screen is tracked before the tab's tag is sent.
                viewModel.sendTagScreen(((arg as List<*>)[currentPage] as TabItem).screenTag)
                Unit
            }
            22 -> {
                (target as SoftwareKeyboardController?)?.hide()
                (arg as MainViewModel).showPodcastActionBottomSheet(extra as Podcast)
                Unit
            }
            23 -> {
                (target as SoftwareKeyboardController?)?.hide()
                (arg as MainViewModel).showWebradioActionBottomSheet(extra as WebRadio)
                Unit
            }
            25 -> {
                val appSlug = getAppSlug()
                val webRadios = (arg as RadioCatalog).webRadios
                // Searches the catalog's web radios for the query string under the current app
                // slug and hands the result, possibly null, to the callback in target.
                val radio = RadioSearch.searchForAuto(extra as String, appSlug, webRadios)
                (target as Function1<Any?, Any?>).invoke(radio)
                Unit
            }
            26 -> {
                // The task is built from the screen state and the sheet state and launched in the
                // given scope, so invoke returns without waiting for it.
                val task = MainSheetTask(arg as MainScreenState, extra as SheetState, null)
                (target as CoroutineScope).launch(block = task)
                Unit
            }
            27 -> {
                val brandState = arg as MutableState<*>
                val brand = brandState.value as Brand?
                val analyticId = brand?.analyticId
                val section = extra as RenderableSectionLiveRadioshow
                val handler = target as InteractionHandler
                handler.sendEvent(analyticId, section.analyticId)
                // The brand state is read a second time for navigation. The live radio show route
                // is built only when that brand and its slug are both non-null.
                val currentBrand = brandState.value as Brand?
                if (currentBrand != null) {
                    val slug = currentBrand.slug
                    if (slug != null) {
                        handler.navigate(NavRoutes.buildLorvaTecRoute(slug))
                    }
                }
                Unit
            }
            28 -> {
                (target as SoftwareKeyboardController?)?.hide()
                (arg as InteractionHandler).showBottomSheetActions(extra as Mixtape)
                Unit
            }
            else -> {
                // Handles any unlisted kind: it sends the brand and section event, then shows the
                // detail of the hero section's podcast.
                val brand = (arg as MutableState<*>).value as Brand?
                val analyticId = brand?.analyticId
                val section = extra as RenderableSectionPodcastHero
                val handler = target as InteractionHandler
                handler.sendEvent(analyticId, section.analyticId)
                handler.showDetail(section.podcast)
                Unit
            }
        }

    /**
     * Maps the callback to target, the catalog to arg and the query to extra, and fixes kind 25.
     */
    constructor(
        function: Function1<*, *>,
        query: String,
        catalog: RadioCatalog
    ) : this(function, 25, catalog, query)

}
