/*
 * Turns a podcast search result click into a no-argument function that hides the soft keyboard,
 * sends a search analytics event and then asks the interaction handler to navigate. The two public
 * constructors take the same arguments in a different order, and that order alone picks the mode.
 */
package app.dispatch2

import app.search.ui.SearchViewModel
import app.wall.render.InteractionHandler
import androidx.compose.ui.platform.SoftwareKeyboardController
import fr.zenrevan.nrjnetwork.model.Podcast

class SearchResultClickHandler private constructor(
      // 0: opens the bottom sheet of actions, 1: opens the detail
      private val mode: Int,
      private val keyboardController: SoftwareKeyboardController?,
      private val searchViewModel: SearchViewModel,
      private val searchResult: PodcastSearchItem,
      private val interactionHandler: InteractionHandler
    ) :
    Function0<Unit> {

    /**
     * Passing the result before the handler selects mode 1, so swapping these two arguments at a
     * call site changes what a click does.
     */
    constructor(
        keyboardController: SoftwareKeyboardController?,
        searchViewModel: SearchViewModel,
        searchResult: PodcastSearchItem,
        interactionHandler: InteractionHandler
    ) : this(1, keyboardController, searchViewModel, searchResult, interactionHandler)

    constructor(
        keyboardController: SoftwareKeyboardController?,
        searchViewModel: SearchViewModel,
        interactionHandler: InteractionHandler,
        searchResult: PodcastSearchItem
    ) : this(0, keyboardController, searchViewModel, searchResult, interactionHandler)

    override fun invoke() {
      when (mode) {
        0 -> {
          // The keyboard is hidden first in both branches, and a null controller skips this step.
          keyboardController?.hide()
          searchViewModel.sendEventOnClickSearchSubAction()
          interactionHandler.showBottomSheetActions(searchResult.podcast)
        }
        else -> {
          keyboardController?.hide()
          val podcast: Podcast = searchResult.podcast
          searchViewModel.sendEventOnClickSearchResult(
            podcast.type,
            false,
            podcast.analyticId ?: ""
          )
          interactionHandler.showDetail(podcast)
        }
      }
    }
  }
