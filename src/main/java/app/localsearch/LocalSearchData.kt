package app.localsearch

import fr.zenrevan.nrjnetwork.model.WebRadio

/** What the local search shows: the web radios matching [query]. */
data class LocalSearchData(val query: String, val webRadios: List<WebRadio>)
