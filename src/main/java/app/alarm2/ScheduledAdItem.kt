package app.alarm2

import app.search.ui.SearchUiState

import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * A search in the alarm's radio list: the query typed and the radios that match it; the list's
 * state once a search has run (the radio list draws its rows while the state is one).
 */
data class ScheduledAdItem(
    val query: String,
    val results: List<WebRadio>
) : SearchUiState
