// Cases of ComposeContentLambda (app/search/ui) that nothing in the app constructs; they are the Compose compiler's lowered bodies (explicit Composer calls into
// file facades, ComposeUiNode/Updater/invalidApplier node internals, BoxScopeInstance, Material's obfuscated tab indicator) and kotlinx.coroutines' obfuscated
// channel internals, with no public equivalent. Moved here from ComposeContentLambda.kt as they stood (case label, lines and comments); this file stays out of the build.

package app.search.ui

import android.app.Activity
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.livedata.LiveDataAdapterKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.actionsheet.ActionSheetViewModel
import app.ads.GamBannerAdKt
import app.availability.DownloadAvailability
import app.brands.BrandSelectorKt
import app.buttons.SecondaryButtonKt
import app.compose.ComposeNodeUpdates
import app.download.DownloadActionItemKt
import app.downloads.DownloadsViewModel
import app.hint.HintCardClickLambda
import app.hint.HintCardHost
import app.mixtape.MixtapeActionsViewModel
import app.popup.PopupButton
import app.radio.ui.RadioShowDetailComposablesKt
import app.radio.ui.ExpandText
import app.render.RenderDefaults
import app.renderable.Renderable
import app.settings.ScreenContentLambda
import app.ui.actions.DownloadClickLambda
import app.theme.AppColors
import app.theme.AppTypography
import androidx.compose.foundation.pager.PagerState
import fr.zenrevan.nrjnetwork.model.AdBanner
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import java.util.Locale
import placeholder.placeholder
import app.lambdas.C3_2
import app.lambdas.g3_2
import app.lambdas.i3_2
import androidx.compose.runtime.MutableState
import ui.hints.HintCardKt
import org.koin.compose.KoinApplicationKt

        0 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            // The body runs unless the masked flags equal 16, meaning bit 4 is set and bit 0 is
            // clear; otherwise skipToGroupEnd keeps the previous output. For example, changed = 16
            // gives 16 and 0x11 = 16, so the body may be skipped, while changed = 17 gives 17 and
            // the body runs. The same test guards cases 7 to 13 and the else branch.
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Box node filling the width, with its content aligned to the top start
                val boxModifier = Modifier.fillMaxWidth()
                // The second argument is false, and the policy aligns the box's children to the
                // top start.
                val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                // The modifier is materialized against this composer before the node is opened,
                // and is applied to the node only at the Updater call further down.
                val materialized = ComposedModifierKt.materializeModifier(composer, boxModifier)
                val nodeConstructor = ComposeUiNode.Constructor
                // A composer without an applier cannot create UI nodes, so invalidApplier is
                // called before any node work starts.
                if (composer.applier == null) {
                    invalidApplier()
                }
                // startReusableNode opens a node that must be closed by the endNode call after the
                // button. A new node is created only while inserting; on recomposition the
                // existing node is reused through useNode.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                // The measure policy and the current composition locals are written to the node
                // first. The returned setter is then passed to the key-hash update on the next
                // line.
                val setCompositeKeyHash = ComposeNodeUpdates.setMeasurePolicyAndLocals(
                    ComposeUiNode.Companion, composer, measurePolicy, composer, localMap
                )
                // The composite key hash is written only on first insertion, or when the
                // remembered value differs from the current hash. This avoids a redundant write on
                // every recomposition.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    ComposeNodeUpdates.updateCompositeKeyHash(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                // The button is centered in the box, with no horizontal padding and 16 dp of
                // vertical padding.
                val buttonModifier = with(BoxScopeInstance) { Modifier.align(Alignment.Center) }
                    .padding(horizontal = Dp(0.0f), vertical = Dp(16.0f))
                val text = StringResources_androidKt.stringResource(2132018262, composer, 6)
                val screenModel = initial as SearchScreenModel
                // The click lambda is remembered. It is rebuilt only when a different
                // SearchScreenModel instance arrives or nothing has been stored yet, so unchanged
                // recompositions pass the same lambda to the button.
                val modelChanged = composer.changedInstance(screenModel)
                var onClick = composer.rememberedValue()
                if (modelChanged || onClick === Composer.Empty) {
                    onClick = SearchActionLambda(screenModel, 0)
                    composer.updateRememberedValue(onClick)
                }
                SecondaryButtonKt.SecondaryButton(buttonModifier, text, false, onClick as () -> Unit, composer, 0, 4)
                // This closes the node opened by startReusableNode. It comes after the button so
                // that the button is composed as the box's child.
                composer.endNode()
            } else {
                // When skipping, no node is opened, so no endNode is needed.
                composer.skipToGroupEnd()
            }
            Unit
        }
        2 -> {
            ScreenContentLambda(p3, 5, initial as Jk.o_2<*>, p1 as Pk.o_2<*>)
        }
        3 -> {
            DetailItemLambda(6, initial as Qk.g_2, p2)
        }
        4 -> {
            (initial as Qk.m_2).release()
            Unit
        }
        5 -> {
            val composer = p2 as Composer
            // The State is passed as is; BrandSelector reads it itself, with a plain Modifier.
            BrandSelectorKt.BrandSelector(initial as State<*>, Modifier, composer, 54, 0)
            Unit
        }
        6 -> {
            // Here p1 carries the tab positions rather than a composer, and p2 is the composer.
            val tabPositions = p1 as List<*>
            val composer = p2 as Composer
            // The current tab is picked by indexing the positions with the pager's currentPage. If
            // the page is at or beyond the list size, the lookup throws IndexOutOfBoundsException.
            val currentTab = tabPositions[(initial as PagerState).currentPage] as g3_2
            val indicatorModifier = with(i3_2) { Modifier.tabIndicatorOffset(currentTab) }
            i3_2.Indicator(indicatorModifier, 0.0f, 0L, composer, i3_2.`$stable` shl 9, 6)
            Unit
        }
        7 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                (initial as Renderable).Composable(RenderDefaults, true, composer, 54)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        8 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Padding is 16 dp at the start, end and bottom, and 0 dp at the top.
                val modifier = Modifier.padding(Dp(16.0f), Dp(0.0f), Dp(16.0f), Dp(16.0f))
                val title = StringResources_androidKt.stringResource(2132017814, composer, 6)
                val message = StringResources_androidKt.stringResource(2132017813, composer, 6)
                val hintHost = initial as HintCardHost
                // The click lambda is remembered and rebuilt only for a new HintCardHost instance
                // or an empty slot.
                val hostChanged = composer.changedInstance(hintHost)
                var onClick = composer.rememberedValue()
                if (hostChanged || onClick === Composer.Empty) {
                    onClick = HintCardClickLambda(hintHost, 0)
                    composer.updateRememberedValue(onClick)
                }
                HintCardKt.HintCard(modifier, title, message, 2131231463, onClick as () -> Unit, composer, 3078, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        9 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val activity = composer.consume(f.k_2.a) as Activity
                val ownerStable = LocalViewModelStoreOwner.`$stable`

                // Each of the three view models is resolved inside its own replace group, all with
                // the same key. Each resolution reads LocalViewModelStoreOwner afresh and fails
                // with IllegalStateException when no owner is provided.
                composer.startReplaceGroup(-1614864554)
                val downloadsOwner = LocalViewModelStoreOwner.getCurrent(composer, ownerStable)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val downloadsExtras = Yl.a_2.defaultExtras(downloadsOwner)
                val downloadsScope = KoinApplicationKt.currentKoinScope(composer, 0)
                // The view model is looked up by class in the owner's ViewModelStore, using the
                // owner's default extras and the current Koin scope.
                val resolvedDownloads = Yl.b_2.resolveViewModel(
                    DownloadsViewModel::class, downloadsOwner.viewModelStore, null, downloadsExtras, null, downloadsScope, null
                )
                composer.endReplaceGroup()
                val downloadsViewModel = resolvedDownloads as DownloadsViewModel

                composer.startReplaceGroup(-1614864554)
                val mixtapeActionsOwner = LocalViewModelStoreOwner.getCurrent(composer, ownerStable)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val mixtapeActionsExtras = Yl.a_2.defaultExtras(mixtapeActionsOwner)
                val mixtapeActionsScope = KoinApplicationKt.currentKoinScope(composer, 0)
                val resolvedMixtapeActions = Yl.b_2.resolveViewModel(
                    MixtapeActionsViewModel::class, mixtapeActionsOwner.viewModelStore, null, mixtapeActionsExtras, null,
                    mixtapeActionsScope, null
                )
                composer.endReplaceGroup()
                val mixtapeActionsViewModel = resolvedMixtapeActions as MixtapeActionsViewModel

                composer.startReplaceGroup(-1614864554)
                val actionSheetOwner = LocalViewModelStoreOwner.getCurrent(composer, ownerStable)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val actionSheetExtras = Yl.a_2.defaultExtras(actionSheetOwner)
                val actionSheetScope = KoinApplicationKt.currentKoinScope(composer, 0)
                val resolvedActionSheet = Yl.b_2.resolveViewModel(
                    ActionSheetViewModel::class, actionSheetOwner.viewModelStore, null, actionSheetExtras, null,
                    actionSheetScope, null
                )
                composer.endReplaceGroup()
                val actionSheetViewModel = resolvedActionSheet as ActionSheetViewModel

                // Dependency injected from the current Koin scope, remembered per scope
                composer.startReplaceGroup(-1168520582)
                // The Koin scope is read again here, separately from the scopes used for the view
                // models above.
                val koinScope = KoinApplicationKt.currentKoinScope(composer, 0)
                composer.startReplaceGroup(-1633490746)
                // The remembered DownloadAvailability is fetched again from the scope only when
                // the scope changes or the slot is still empty. Otherwise the same instance is
                // kept across recompositions.
                val scopeChanged = composer.changed(null) or composer.changed(koinScope)
                var availability = composer.rememberedValue()
                if (scopeChanged || availability === Composer.Empty) {
                    availability = koinScope.get<DownloadAvailability>(DownloadAvailability::class, null)
                    composer.updateRememberedValue(availability)
                }
                composer.endReplaceGroup()
                composer.endReplaceGroup()
                val downloadAvailability = availability as DownloadAvailability

                val mixtape = initial as Mixtape
                val downloadedFlow = downloadsViewModel.downloadTracker.isMixtapeDownloaded(mixtape.id)
                // The downloaded flag starts as false until the flow emits, and progress starts at
                // 0 until the LiveData has a value.
                val downloadedState = SnapshotStateKt.collectAsState(downloadedFlow, false, null, composer, 48, 2)
                val progressState = LiveDataAdapterKt.observeAsState(
                    downloadsViewModel.downloadTracker.getMixtapeProgress(mixtape.id), 0, composer, 48
                )
                // Availability also starts as false, so the item shows as not downloaded until
                // both sources report true.
                val availableState = LiveDataAdapterKt.observeAsState(downloadAvailability.isAvailable, false, composer, 48)
                // The item counts as downloaded only when both the mixtape's downloaded flag and
                // availability are true. For example, a downloaded mixtape while availability is
                // false is shown as not downloaded.
                val isDownloaded = downloadedState.value as Boolean && availableState.value as Boolean
                // Progress arrives as a Number and is truncated to an Int. For example, 42.9
                // becomes 42.
                val progress = (progressState.value as Number).toInt()

                // The click lambda is rebuilt whenever any of the eight inputs changes: the
                // activity, the three view models, the mixtape, or the three state objects.
                val inputsChanged = composer.changedInstance(activity) or composer.changedInstance(downloadsViewModel) or
                    composer.changedInstance(actionSheetViewModel) or composer.changedInstance(mixtape) or
                    composer.changed(availableState) or composer.changed(downloadedState) or
                    composer.changed(progressState) or composer.changedInstance(mixtapeActionsViewModel)
                var onClick = composer.rememberedValue()
                if (inputsChanged || onClick === Composer.Empty) {
                    onClick = DownloadClickLambda(
                        activity, downloadsViewModel, actionSheetViewModel, mixtape, availableState as MutableState<*>,
                        downloadedState as MutableState<*>, progressState as MutableState<*>, mixtapeActionsViewModel, 1
                    )
                    composer.updateRememberedValue(onClick)
                }
                // The first argument is null. The downloaded state, the progress, three string
                // resource ids and the remembered click lambda follow.
                DownloadActionItemKt.DownloadActionItem(
                    null, isDownloaded, progress, 2132017691, 2132017357, 2132017465, onClick as () -> Unit, composer,
                    224256, 1
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        10 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // A null list and an empty list are treated the same, and neither shows a title.
                val items = initial as List<*>?
                if (items != null && !items.isEmpty()) {
                    // The two branches open replace groups with different keys, so switching
                    // between an empty and a non-empty list replaces the group's content instead
                    // of reusing it. Both branches share the endReplaceGroup below.
                    composer.startReplaceGroup(2051459456)
                    val modifier = Modifier.padding(start = Dp(16.0f))
                    // Locale.ROOT makes the uppercasing independent of the device locale.
                    val title = StringResources_androidKt.stringResource(2132018338, composer, 6).uppercase(Locale.ROOT)
                    C3_2.Text(
                        title, modifier, AppColors.text_secondary, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, AppTypography.fontTitle, composer, 432, 1572864, 65528
                    )
                } else {
                    // An empty group is still opened, so that the endReplaceGroup below always has
                    // a matching start.
                    composer.startReplaceGroup(2047931625)
                }
                composer.endReplaceGroup()
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        11 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // The text is shown with a placeholder modifier. It is aligned to the top start of
                // the BoxScope received as initial, padded 16 dp horizontally, and wrapped to its
                // content's size.
                val content: @Composable () -> Unit = {
                val text = stringResource(2132017479)
                val placeholderModifier = Modifier.placeholder(true)
                val topStart = Alignment.TopStart
                ExpandText(
                    text,
                    with(initial as BoxScope) { placeholderModifier.align(topStart) }
                        .padding(horizontal = Dp(16.0f))
                        .wrapContentWidth()
                        .wrapContentHeight()
                )
                }
                (content as (Composer, Int) -> Unit)(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        12 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // The popup button's label is drawn as centered white text in the button font.
                val label = (initial as PopupButton).label
                C3_2.Text(
                    label, null, AppColors.white, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0,
                    0, null, AppTypography.fontButton, composer, 384, 1572864, 65018
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        13 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // The header receives the RadioShowDetail, with null as its second argument.
                RadioShowDetailComposablesKt.HeaderSectionRadioShowDetail(initial as RadioShowDetail, null, composer, 0, 2)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Any label not matched above draws the ad banner, with null as its second
                // argument and the same skip test as the cases before it.
                GamBannerAdKt.GamBannerAd(initial as AdBanner, null, composer, 0, 2)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
