package app.search.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import app.screens.ContentActions
import mh.MixtapesHeaderData
import app.cast2.SuggestionHandler
import androidx.compose.runtime.MutableState

/**
 * Search results list: the results, a load-more item when more pages are available,
 * a loading item while the next page loads, and the bottom padding.
 */
internal fun searchResultsListContent(
    displayResult: SearchDisplayableResult,
    results: ArrayList<Any>,
    callbacks: SearchCallbacks,
    loadMoreHandler: LoadMoreHandler,
    bottomPadding: Dp,
): LazyListScope.() -> Unit = {
    items(results) { result ->
        SearchResultItem(result, callbacks)
    }
    if (displayResult.canLoadMore) {
        // Lazy items are composed only as they near the viewport, so this item comes into play at
        // the end of the results.
        item {
            LoadMoreTrigger(loadMoreHandler)
        }
    }
    if (displayResult.isLoadingMore) {
        item {
            LoadingMoreIndicator()
        }
    }
    item {
        // The last item keeps the final result from resting under whatever occupies the bottom
        // padding.
        Spacer(Modifier.height(bottomPadding))
    }
}

/** Suggestions list followed by the bottom padding. */
internal fun suggestionsListContent(
    suggestions: List<Any>,
    suggestionHandler: SuggestionHandler,
    keyboardController: SoftwareKeyboardController?,
    actions: ContentActions,
    bottomPadding: Dp,
): LazyListScope.() -> Unit = {
    items(suggestions) { suggestion ->
        SuggestionItem(suggestion, suggestionHandler, keyboardController, actions)
    }
    item {
        // Same trailing padding as the results list.
        Spacer(Modifier.height(bottomPadding))
    }
}

/** Mixtapes list with an optional header, followed by the bottom padding. */
internal fun mixtapesListContent(
    showHeader: MutableState<Boolean>,
    mixtapes: ArrayList<Any>,
    header: MixtapesHeaderData,
    actions: ContentActions,
    bottomPadding: Dp,
): LazyListScope.() -> Unit = {
    if (showHeader.value) {
        // The header is added only when showHeader.value is true at the time the list content is
        // built.
        item {
            MixtapesHeader(header)
        }
    }
    items(mixtapes) { mixtape ->
        MixtapeItem(mixtape, actions)
    }
    item {
        Spacer(Modifier.height(bottomPadding))
    }
}
