/*
 * Renders one of six content bodies inside a column, chosen by a case index that the constructor
 * used to build the object fixes. Every secondary constructor feeds one private constructor that
 * stores its arguments untyped. invoke casts them back to the types its branch expects, so the
 * index and the argument types must agree, or the cast throws ClassCastException during
 * composition. Wall branches turn a SearchUiState into GenericDynamicWall, a placeholder wall or
 * WallErrorScreen with a remembered retry task. The history branch turns a DrataDexUiState into a
 * loading screen, an error screen or DrataDexContent.
 */
package app.wall

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.ViewModel
import app.alarm.Navigator
import app.errors.GenericErrorScreen
import app.error.WallErrorScreen
import app.invalidation.SwitchedTask
import app.library.NoResultSearch
import app.dratadex.ui.EmptyListInitialValue
import app.dratadex.ui.DrataDexContent
import app.dratadex.ui.DrataDexError
import app.dratadex.ui.DrataDexLoaded
import app.dratadex.ui.DrataDexLoadingScreen
import app.dratadex.ui.DrataDexTitled
import app.dratadex.ui.DrataDexUiState
import app.loading.LoremLipsum.loremLipsumEpisodeList
import app.loading.LoremLipsum.loremLipsumPodcastList
import app.loading.LoremLipsum.loremLipsumWebradioList
import app.screens.DrataDexCallbacks
import app.wall.render.InteractionHandler
import app.search.ui.SearchUiState
import app.search.ui.AppState
import androidx.compose.foundation.lazy.grid.LazyGridState
import fr.zenrevan.nrjnetwork.model.response.ApiWall

// Content bodies shown inside WallToolBarScreen; caseIndex selects the body
// (0..4 = walls, 5 = listen history).
class WallToolBarScreenLambda private constructor(
    private val caseIndex: Int,
    private val source: Any?,
    private val scope: Any?,
    private val stateHolder: Any?,
    private val dependency: Any?,
    private val onRetry: Any?,
) {
    // Listen history content (caseIndex 5)
    constructor(
        source: DrataDexUiState,
        scope: () -> Unit,
        dependency: Navigator,
        stateHolder: MutableState<*>,
        onRetry: (Any?) -> Unit,
    ) : this(5, source, scope, stateHolder, dependency, onRetry)

    // Wall content for caseIndex 0, 1, 2 and 4
    constructor(
        source: SearchUiState,
        scope: LazyGridState,
        stateHolder: MutableState<*>,
        dependency: InteractionHandler,
        onRetry: ViewModel,
        caseIndex: Int,
    ) : this(caseIndex, source, scope, stateHolder, dependency, onRetry)

    // Wall content whose state is read from stateHolder (caseIndex 3)
    constructor(
        state: State<*>,
        lazyGridState: LazyGridState,
        columns: State<*>,
        drataDexCallbacks: DrataDexCallbacks,
        viewModel: WallViewModel,
    ) : this(3, columns, lazyGridState, state, drataDexCallbacks, viewModel)

    /**
     * Because this is an operator extension on ColumnScope, it can only be called where a
     * ColumnScope receiver is in scope, such as inside a Column's content. dp and dp1 are not used
     * for layout here; they are forwarded in the same order to each child composable that takes
     * them.
     */
    @Composable
    operator fun ColumnScope.invoke(dp: Dp, dp1: Dp) {
        // caseIndex never changes after construction, so an instance takes the same branch on
        // every recomposition, and only the state values read inside change what is drawn.
        when (caseIndex) {
            0 -> {
                // Wall with episode placeholders while loading
                val state = source as SearchUiState
                // This when is a statement without an else, so any SearchUiState subtype other
                // than success, AppState or Error emits nothing at all.
                when (state) {
                    is SearchUiState.WallUiStateSuccess<*> -> {
                        // For this case the success payload must be an ApiWall, and only its inner
                        // data list reaches the grid; any other payload type throws at this cast.
                        val data = (state.data as ApiWall<*>).data
                        // stateHolder holds a Number that becomes an Int colour. Reading .value
                        // during composition subscribes this branch, so writing a new colour into
                        // the MutableState recomposes the wall.
                        val argbInt = (stateHolder as MutableState<Number>).value.toInt()
                        // The final false marks real data, as opposed to the placeholder lists
                        // that pass true.
                        GenericDynamicWall(
                            Modifier.fillMaxWidth().fillMaxHeight(),
                            scope as LazyGridState,
                            data,
                            argbInt,
                            dependency as InteractionHandler,
                            dp, dp1,
                            false,
                        )
                    }
                    is AppState -> {
                        // AppState is the loading state, not WallUiStateSuccess. This branch renders
                        // six placeholder episodes, and the last argument is true only for
                        // placeholder lists.
                        val items = loremLipsumEpisodeList(6)
                        val argbInt = (stateHolder as MutableState<Number>).value.toInt()
                        GenericDynamicWall(
                            Modifier.fillMaxWidth().fillMaxHeight(),
                            scope as LazyGridState,
                            items,
                            argbInt,
                            dependency as InteractionHandler,
                            dp, dp1,
                            true,
                        )
                    }
                    is SearchUiState.Error -> {
                        // This case must be built with an EpisodeWallViewModel as onRetry; the
                        // caseIndex constructor only requires a ViewModel, so a different subclass
                        // compiles but fails here.
                        val vm = onRetry as EpisodeWallViewModel
                        // remember keyed on the view model keeps one SwitchedTask across
                        // recompositions, so WallErrorScreen receives a stable callback. A new
                        // task is built only when a different view model instance arrives. Each
                        // wall case pairs its own view model type with its own constant, from 18
                        // to 22.
                        val onRetryStable = remember(vm) { SwitchedTask(vm, 18) }
                        WallErrorScreen(state.error, onRetry = onRetryStable)
                    }
                }
            }
            1 -> {
                // Same as case 0 with another retry target
                val state = source as SearchUiState
                when (state) {
                    is SearchUiState.WallUiStateSuccess<*> -> {
                        val data = (state.data as ApiWall<*>).data
                        // Like case 0, the colour comes from stateHolder, which is read on every
                        // recomposition.
                        val argbInt = (stateHolder as MutableState<Number>).value.toInt()
                        GenericDynamicWall(
                            Modifier.fillMaxWidth().fillMaxHeight(),
                            scope as LazyGridState,
                            data,
                            argbInt,
                            dependency as InteractionHandler,
                            dp, dp1,
                            false,
                        )
                    }
                    is AppState -> {
                        val items = loremLipsumEpisodeList(6)
                        val argbInt = (stateHolder as MutableState<Number>).value.toInt()
                        GenericDynamicWall(
                            Modifier.fillMaxWidth().fillMaxHeight(),
                            scope as LazyGridState,
                            items,
                            argbInt,
                            dependency as InteractionHandler,
                            dp, dp1,
                            true,
                        )
                    }
                    is SearchUiState.Error -> {
                        // Apart from the view model type and the constant 19, this case is
                        // identical to case 0, including the six episode placeholders while
                        // loading.
                        val vm = onRetry as MixtapeWallViewModel
                        val onRetryStable = remember(vm) { SwitchedTask(vm, 19) }
                        WallErrorScreen(state.error, onRetry = onRetryStable)
                    }
                }
            }
            2 -> {
                // Wall with podcast placeholders while loading
                val state = source as SearchUiState
                when (state) {
                    is SearchUiState.WallUiStateSuccess<*> -> {
                        // The same ApiWall cast as case 0 applies, so the success payload shape is
                        // shared by cases 0 to 2.
                        val data = (state.data as ApiWall<*>).data
                        val argbInt = (stateHolder as MutableState<Number>).value.toInt()
                        GenericDynamicWall(
                            Modifier.fillMaxWidth().fillMaxHeight(),
                            scope as LazyGridState,
                            data,
                            argbInt,
                            dependency as InteractionHandler,
                            dp, dp1,
                            false,
                        )
                    }
                    is AppState -> {
                        // Six placeholder podcasts are shown, the same count as the episode
                        // placeholders in cases 0 and 1.
                        val items = loremLipsumPodcastList(6)
                        val argbInt = (stateHolder as MutableState<Number>).value.toInt()
                        GenericDynamicWall(
                            Modifier.fillMaxWidth().fillMaxHeight(),
                            scope as LazyGridState,
                            items,
                            argbInt,
                            dependency as InteractionHandler,
                            dp, dp1,
                            true,
                        )
                    }
                    is SearchUiState.Error -> {
                        // The retry target is cast to PodcastWallViewModel, with constant 20.
                        val vm = onRetry as PodcastWallViewModel
                        val onRetryStable = remember(vm) { SwitchedTask(vm, 20) }
                        WallErrorScreen(state.error, onRetry = onRetryStable)
                    }
                }
            }
            // Here the roles are swapped: stateHolder holds the SearchUiState and source holds the
            // colour number. Any state other than success or error, including AppState, renders
            // nothing.
            3 -> {
                // State read from stateHolder; nothing is shown while loading
                when (val state = (stateHolder as MutableState<SearchUiState>).value) {
                    is SearchUiState.WallUiStateSuccess<*> -> {
                        // WallContent receives the whole success state rather than its extracted
                        // data list, and DrataDexCallbacks in place of an InteractionHandler.
                        WallContent(
                            scope as LazyGridState,
                            dp,
                            dp1,
                            state,
                            (source as MutableState<Number>).value.toInt(),
                            dependency as DrataDexCallbacks,
                        )
                    }
                    is SearchUiState.Error -> {
                        // WallViewModel is the type the caseIndex-3 constructor demands for this
                        // argument, so this cast lines up with that constructor.
                        val vm = onRetry as WallViewModel
                        val onRetryStable = remember(vm) { SwitchedTask(vm, 21) }
                        WallErrorScreen(state.error, onRetry = onRetryStable)
                    }
                    else -> {}
                }
            }
            4 -> {
                // Web radio search results, with NoResultSearch when nothing was found
                val state = source as SearchUiState
                when (state) {
                    is SearchUiState.WallUiStateSuccess<*> -> {
                        // Here the success payload is a WallWebradioSearch, not an ApiWall, so a
                        // case-4 object given an ApiWall success throws at this cast.
                        val data = state.data as WallWebradioSearch
                        // For example, a search whose webradios list has zero entries shows
                        // NoResultSearch with data.search. One or more entries show the grid, with
                        // the list itself passed as the items.
                        if (data.webradios.isEmpty()) {
                            NoResultSearch(data.search)
                        } else {
                            // The colour is read only in the non-empty branch, so an empty result
                            // never subscribes to stateHolder.
                            val argbInt = (stateHolder as MutableState<Number>).value.toInt()
                            GenericDynamicWall(
                                Modifier.fillMaxWidth().fillMaxHeight(),
                                scope as LazyGridState,
                                data.webradios,
                                argbInt,
                                dependency as InteractionHandler,
                                dp, dp1,
                                false,
                            )
                        }
                    }
                    is AppState -> {
                        // Six placeholder web radios stand in while loading, matching the count
                        // used by the other wall cases.
                        val items = loremLipsumWebradioList(6)
                        val argbInt = (stateHolder as MutableState<Number>).value.toInt()
                        GenericDynamicWall(
                            Modifier.fillMaxWidth().fillMaxHeight(),
                            scope as LazyGridState,
                            items,
                            argbInt,
                            dependency as InteractionHandler,
                            dp, dp1,
                            true,
                        )
                    }
                    is SearchUiState.Error -> {
                        // The retry target must be a WebRadioViewModel, paired with constant 22.
                        val vm = onRetry as WebRadioViewModel
                        val onRetryStable = remember(vm) { SwitchedTask(vm, 22) }
                        WallErrorScreen(state.error, onRetry = onRetryStable)
                    }
                }
            }
            else -> {
                // Listen history
                Box(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
                    // Reached for caseIndex 5 and for any value outside 0..4. In the error branch,
                    // retry calls the scope lambda, not onRetry, which is passed on to
                    // DrataDexContent instead.
                    when (val state = (source as DrataDexUiState)) {
                        is EmptyListInitialValue -> DrataDexLoadingScreen(dp, dp1)
                        is DrataDexError -> GenericErrorScreen(state.error, onRetry = scope as () -> Unit)
                        is DrataDexTitled, is DrataDexLoaded -> {
                            // DrataDexTitled carries no items, so it shows an empty list with
                            // its title. The else branch is never taken, because only Titled and
                            // Loaded reach this point.
                            val podcastList = if (state is DrataDexLoaded) state.items else emptyList()
                            // Both state types carry a title, so the title of a Titled state shows
                            // even though its list is empty.
                            val title = when (state) {
                                is DrataDexTitled -> state.title
                                is DrataDexLoaded -> state.title
                                else -> null
                            }
                                            // stateHolder is cast to MutableState<String> here,
                                            // while every wall case reads it as
                                            // MutableState<Number>. The history constructor
                                            // accepts MutableState<*>, so the element type is
                                            // never checked before this point. onRetry is handed
                                            // on unchanged as a callback that takes one nullable
                                            // argument.
                                            DrataDexContent(
                                dependency as Navigator,
                                dp,
                                dp1,
                                podcastList,
                                title,
                                stateHolder as MutableState<String>,
                                onRetry as (Any?) -> Unit,
                            )
                        }
                    }
                }
            }
        }
    }
}
