/*
 * Runs one of two click actions for a search result card, chosen by the tag. Both hide the
 * keyboard if one is present and send a search analytics event. Then one opens the card's action
 * sheet and the other shows the episode's details. The two public constructors take the same types
 * in different orders, and the order used sets the tag.
 */
package app.dispatch2

import androidx.compose.ui.platform.SoftwareKeyboardController
import app.search.ui.SearchViewModel
import app.wall.render.InteractionHandler

// [tag] selects the click action: 0 for the sub action button, 1 for the search result itself.
class SearchSheetAction private constructor(
    val tag: Int,
    val keyboardController: SoftwareKeyboardController?,
    val searchViewModel: SearchViewModel,
    val modifier: EpisodeCardContent,
    val viewModel2: InteractionHandler,
) : Function0<Unit> {
    /**
     * Passing the card before the handler selects tag 1, the result click.
     */
    constructor(softwareKeyboardController: SoftwareKeyboardController?, searchViewModel: SearchViewModel, episodeCardContent: EpisodeCardContent, mediaContentDetailsViewModel: InteractionHandler) : this(
        1,
        softwareKeyboardController,
        searchViewModel,
        episodeCardContent,
        mediaContentDetailsViewModel,
    )

    /**
     * Passing the handler before the card selects tag 0, the sub action click, so swapping those
     * two arguments silently changes the behaviour.
     */
    constructor(softwareKeyboardController: SoftwareKeyboardController?, searchViewModel: SearchViewModel, mediaContentDetailsViewModel: InteractionHandler, episodeCardContent: EpisodeCardContent) : this(
        0,
        softwareKeyboardController,
        searchViewModel,
        episodeCardContent,
        mediaContentDetailsViewModel,
    )

    override fun invoke() {
        when (this.tag) {
            0 ->
                {
                    val softwareKeyboardController = this.keyboardController
                    if (softwareKeyboardController != null) {
                        softwareKeyboardController.hide()
                    }
                    this.searchViewModel.sendEventOnClickSearchSubAction()
                    // Opens the action sheet for the card's episode rather than its details.
                    this.viewModel2.showBottomSheetActions(this.modifier.episode)
                }

            else ->
                {
                    val softwareKeyboardController = this.keyboardController
                    if (softwareKeyboardController != null) {
                        softwareKeyboardController.hide()
                    }
                    val episodeCardContent = this.modifier
                    val type = episodeCardContent.episode.type
                    val episode = episodeCardContent.episode
                    // Sends false where ClickActionLambda's tag 1 sends true, and a missing
                    // analytic id is sent as an empty string.
                    this.searchViewModel.sendEventOnClickSearchResult(
                        type,
                        false,
                        episode.analyticId ?: "",
                    )
                    this.viewModel2.showDetail(episode)
                }
        }
    }
}
