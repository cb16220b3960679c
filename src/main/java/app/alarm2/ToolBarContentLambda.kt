/*
 * Renders one of four column contents, chosen by kind, with p2 and p3 passed on as Dp values. The
 * untyped fields state, target and extra are cast differently for each kind, so a caller must pair
 * each kind with the matching objects or the casts throw. Kinds 0 to 2 read a SearchUiState from a
 * MutableState. They show either an error screen with a remembered retry action, a loading screen
 * or a success screen, and then call InteractionShield. Any other kind reads a
 * WebRadioRecentlyListenedUiState directly and shows either a grid wall or an offline screen.
 */
@file:OptIn(InternalComposeApi::class)

package app.alarm2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import fr.zenrevan.dispatch.ActionDispatcher
import app.errors.GenericErrorScreen
import app.library.LibraryViewModel
import app.library.ReloadAction
import app.library.ResumeEpisodesData
import app.library.ResumeEpisodesLoadedScreen
import app.library.ResumeEpisodesLoadingScreen
import app.library.OfflineUserScreen
import app.loading.LocalSearchLoading
import app.localsearch.LocalSearchContent
import app.localsearch.LocalSearchViewModel
import app.localsearch.LocalSearchRetry
import app.localsearch.LocalSearchData
import placeholder.InteractionShield
import app.screens.DrataDexCallbacks
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.wall.GenericStaticWall
import webradio.recent.WebRadioRecentlyListenedUiState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState

// Content lambda of WallToolBarScreen; kind selects which screen is drawn.
class ToolBarContentLambda(
    val state: Any?,
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : @Composable (ColumnScope, Dp, Dp) -> Unit {
    /** The resumed episodes' screen (kind 1): its state, the library's view model and the navigator. */
    constructor(state: Any?, viewModel: LibraryViewModel, navigator: Navigator?) : this(state, 1, viewModel, navigator)

    /**
     * Any kind other than 0, 1 or 2 falls to the last branch, so an unexpected kind renders the
     * recently listened wall and casts state to WebRadioRecentlyListenedUiState. Each branch first
     * derives change bits for p2 and p3, then either draws its content or skips its group.
     */
    @Composable
    override fun invoke(
        p1: ColumnScope,
        p2: Dp,
        p3: Dp
    ) {
        // The composable is called in its source form: its composer is the current one and no
        // change bits are known.
        val p4 = currentComposer
        // Because the incoming bits are always 0, every later (p5 and 48) and (p5 and 384) test is
        // true. So p2 and p3 are always compared against the composer's stored values rather than
        // taken as already known.
        val p5 = 0
        when (this.kind) {
            0 ->{
                var localComposer = p4
                var localDirty = p5
                if ((p5 and 48) == 0) {
                    // A changed p2 adds 32 and an unchanged one adds 16; p3 below adds 256 or 128.
                    // Example: both unchanged gives 16 or 128 = 144.
                    localDirty = localDirty or if (localComposer.changed(p2.value)) 32 else 16
                }
                if ((p5 and 384) == 0) {
                    localDirty = localDirty or if (localComposer.changed(p3.value)) 256 else 128
                }
                // The mask 1169 keeps bits 1, 16, 128 and 1024. Bit 1024 is never set here, so the
                // masked value can never equal 1168 and the first argument is always true; for 144
                // the masked value is 144, not 1168. The second argument, dirty and 1, is always
                // 0.
                if (localComposer.shouldExecute(localDirty and 1169 != 1168, localDirty and 1)) {
                    // Reading value inside composition records the read, so a later write to this
                    // state recomposes the branch. A null value matches none of the cases below
                    // and reaches the throwing else branch.
                    val size = state as MutableState<*>
                    val result = size.value as SearchUiState?

                    when {
                        result is SearchUiState.Error -> {
                            localComposer.startReplaceGroup(-1076479628)
                            val errorResponse = result.error
                            val viewModel = target as WebRadioViewModel
                            // The retry action is rebuilt only when the view model instance
                            // differs from the one seen last time or the slot is still empty.
                            // Otherwise the stored ActionDispatcher is reused, keeping the
                            // callback identity stable across recompositions.
                            val key = localComposer.changedInstance(viewModel)
                            var rememberedValue = localComposer.rememberedValue()
                            if (key || rememberedValue == Composer.Empty) {
                                rememberedValue =
                                    ActionDispatcher(
                                        viewModel,
                                        22
                                    )
                                localComposer.updateRememberedValue(
                                    rememberedValue
                                )
                            }
                            // The remembered object is cast to a no-argument function, so
                            // ActionDispatcher must implement () -> Unit or this line throws
                            // ClassCastException.
                            GenericErrorScreen(
                                errorResponse,
                                false,
                                rememberedValue as () -> Unit
                            )
                            localComposer.endReplaceGroup()
                        }

                        result is AppState -> {
                            localComposer.startReplaceGroup(-1076269944)
                            LocalSearchLoading(
                                p2,
                                p3
                            )
                            localComposer.endReplaceGroup()
                        }

                        result is SearchUiState.WallUiStateSuccess<*> -> {
                            localComposer.startReplaceGroup(-1076141015)
                            // WallUiStateSuccess is generic, so its payload is unchecked until
                            // this cast: it must be a ScheduledAdItem, and extra must be a
                            // Navigator, or the casts throw before anything is drawn.
                            val data = result.data as ScheduledAdItem
                            SelectAlarmRadioContent(
                                extra as Navigator,
                                data,
                                p2,
                                p3
                            )
                            localComposer.endReplaceGroup()
                        }

                        else -> {
                            // The group is opened and closed before throwing so the composer's
                            // group nesting stays balanced. This branch is reached for a null
                            // state value or any SearchUiState subtype not handled above.
                            localComposer.startReplaceGroup(-727463459)
                            localComposer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }


                    // Runs after whichever of the three cases drew, and receives true only while
                    // the state is an AppState.
                    InteractionShield(
                        result is AppState
                    )
                } else {
                    // When execution is declined, the composer keeps the previously composed
                    // content for this group instead of calling the screens again.
                    localComposer.skipToGroupEnd()
                }
            }
            // Same flow as kind 0, but the screens are wrapped in a full-size Box aligned to the
            // top start. Here target must be a LibraryViewModel and the success payload a
            // ResumeEpisodesData.
            1 -> {
                var localdirty1 = p5
                if ((p5 and 48) == 0) {
                    localdirty1 = localdirty1 or if (p4.changed(p2.value)) 32 else 16
                }

                if ((p5 and 384) == 0) {
                    localdirty1 = localdirty1 or if (p4.changed(p3.value)) 256 else 128
                }
                if (p4.shouldExecute(localdirty1 and 1169 != 1168, localdirty1 and 1)) {

                    val modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                    // The content lambda reuses the outer composer p4 and wraps everything,
                    // including InteractionShield, in one replace group that is closed at its end.
                    Box(
                        modifier = modifier,
                        contentAlignment = Alignment.TopStart,
                        content = {
                            val localComposer = p4
                            localComposer.startReplaceGroup(-1111160538)
                            val text = state as MutableState<*>
                            val value = text.value as SearchUiState?
                            when {
                                value is SearchUiState.Error -> {
                                    localComposer.startReplaceGroup(948613253)
                                    val error = value.error
                                    val viewModel = target as LibraryViewModel
                                    val key = localComposer.changedInstance(viewModel)
                                    var rememberObject =
                                        localComposer.rememberedValue()
                                    if (key || rememberObject == Composer.Empty) {
                                        // ReloadAction is remembered under the same rule as the
                                        // dispatcher of kind 0: it is recreated only when the
                                        // LibraryViewModel instance changes or nothing is stored
                                        // yet.
                                        rememberObject = ReloadAction(
                                            viewModel,
                                            1
                                        )
                                        localComposer.updateRememberedValue(rememberObject)
                                    }
                                    GenericErrorScreen(
                                        error,
                                        false,
                                        rememberObject as () -> Unit
                                    )
                                    localComposer.endReplaceGroup()
                                }
                                value is SearchUiState.WallUiStateSuccess<*> -> {
                                        localComposer.startReplaceGroup(948897802)
                                        val data1 = value.data as ResumeEpisodesData
                                        ResumeEpisodesLoadedScreen(
                                            p2,
                                            p3,
                                            data1,
                                            extra as Navigator
                                        )
                                        localComposer.endReplaceGroup()
                                }
                                // Unlike the is checks of kinds 0 and 2, this branch uses
                                // equality, so it matches only a value equal to AppState. A null
                                // value fails it and falls to the throwing else branch.
                                value == AppState -> {
                                    localComposer.startReplaceGroup(949203803)
                                        ResumeEpisodesLoadingScreen(
                                            p2,
                                            p3
                                        )

                                    localComposer.endReplaceGroup()
                                }
                                else -> {
                                    // As in kind 0, the group is closed before
                                    // NoWhenBranchMatchedException leaves the Box content, so the
                                    // enclosing group opened at the top of the lambda is never
                                    // ended.
                                    localComposer.startReplaceGroup(1693166897)
                                    localComposer.endReplaceGroup()
                                    throw NoWhenBranchMatchedException()
                                }
                            }

                            InteractionShield(
                                value is AppState
                            )
                            localComposer.endReplaceGroup()
                        },
                    )
                } else {
                    p4.skipToGroupEnd()
                }

            }
            // Mirrors kind 0 for local search. Here target must be a LocalSearchViewModel and the
            // retry action is a LocalSearchRetry. Success data must be a LocalSearchData, shown by
            // LocalSearchContent with extra as the Navigator.
            2 -> {
                var restartableStatesIdx = p5
                if ((p5 and 48) == 0) {
                    restartableStatesIdx = restartableStatesIdx or if (
                        p4.changed(p2.value)
                    ) 0x20 else 0x10
                }
                if ((p5 and 0x180) == 0) {
                    restartableStatesIdx = restartableStatesIdx or if (p4.changed(p3.value)) 0x100 else 128
                }
                // The change bits are written in hex here: 0x20 and 0x10 equal 32 and 16, 0x180
                // equals 384 and 0x100 equals 256. So this check behaves exactly like those of
                // kinds 0 and 1, and its first argument is likewise always true.
                if (p4.shouldExecute(
                        restartableStatesIdx and 1169 != 1168,
                        restartableStatesIdx and 1
                    )
                ) {
                    val mutableState = state as MutableState<*>
                    val localComposer = p4
                    val currentState = mutableState.value as SearchUiState?
                    when {
                        currentState is SearchUiState.Error -> {
                            // --- CAS 1 : ERREUR ---
                            localComposer.startReplaceGroup(-897717959)

                            val errorResponse = currentState.error
                            val viewModel = target as LocalSearchViewModel
                            val changedInstance = localComposer.changedInstance(viewModel)
                            var rememberedValue = localComposer.rememberedValue()

                            // Rebuilt only when the view model instance changed or the slot is
                            // empty, so recompositions keep handing GenericErrorScreen the same
                            // retry object.
                            if (changedInstance || rememberedValue == Composer.Empty) {
                                rememberedValue =
                                    LocalSearchRetry(
                                        viewModel,
                                        1
                                    )
                                localComposer.updateRememberedValue(rememberedValue)
                            }

                            GenericErrorScreen(
                                errorResponse,
                                false,
                                rememberedValue as () -> Unit
                            )

                            localComposer.endReplaceGroup()
                        }
                        currentState is AppState -> {
                            // --- CAS 2 : CHARGEMENT ---
                            localComposer.startReplaceGroup(-897513080)

                            LocalSearchLoading(
                                p2,
                                p3
                            )

                            localComposer.endReplaceGroup()
                        }
                        currentState is SearchUiState.WallUiStateSuccess<*> -> {
                            // --- CAS 3 : SUCCÈS ---
                            localComposer.startReplaceGroup(-897384306)

                            // LocalSearchData correspond au type de result.data
                            val dataContent = currentState.data as LocalSearchData

                            LocalSearchContent(
                                extra as Navigator,
                                dataContent,
                                p2,
                                p3
                            )

                            localComposer.endReplaceGroup()
                        }
                        else -> {
                            // --- CAS 4 : NULL / AUTRE ---
                            localComposer.startReplaceGroup(940871027)
                            localComposer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }

                    // Receives true only in the loading case, and is reached only after one of the
                    // three cases drew without throwing.
                    InteractionShield(
                        currentState is AppState
                    )
                } else {
                    p4.skipToGroupEnd()
                }
            }
            else -> {
                // Reached for every kind other than 0, 1 and 2. The same change-bit arithmetic
                // applies, but state is read directly as the UI state rather than through a
                // MutableState.
                var restartableStatesIdx = p5
                if ((p5 and 48) == 0) {
                    restartableStatesIdx = restartableStatesIdx or if (p4.changed(p2.value)) 32 else 16
                }
                if ((p5 and 384) == 0) {
                    restartableStatesIdx = restartableStatesIdx or if (p4.changed(p3.value)) 256 else 128
                }
                if (p4.shouldExecute(restartableStatesIdx and 1169 != 1168, restartableStatesIdx and 1)) {

                    // This local shadows the field of the same name; the cast throws if this
                    // instance was built with any other state object.
                    val state = state as WebRadioRecentlyListenedUiState

                    // Logged-in users get the grid wall; everyone else gets OfflineUserScreen,
                    // which takes no arguments and ignores p2 and p3.
                    if(state.isUserLogged){
                        val localComposer = p4
                        localComposer.startReplaceGroup(-1325381392)
                        // Here target must be the LazyGridState for the grid and extra the
                        // DrataDexCallbacks; wallCells and crossAxisCount come from the state. p3
                        // is widened by 20 dp before being passed, so 56.dp becomes 76.dp, while
                        // p2 passes unchanged.
                        GenericStaticWall(
                            Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(),
                            target as LazyGridState,
                            state.wallCells,
                            state.crossAxisCount,
                            extra as DrataDexCallbacks,
                            p2,
                            20.dp + p3,
                            false
                        )
                        localComposer.endReplaceGroup()
                    }else{
                        val localComposer = p4
                        localComposer.startReplaceGroup(-1325461992)
                        OfflineUserScreen(
                        )
                        localComposer.endReplaceGroup()
                    }
                } else {
                    // Skipping keeps the last composed wall or offline screen in place without
                    // reading the state again.
                    p4.skipToGroupEnd()
                }
            }
        }




    }



}
