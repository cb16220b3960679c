package app.alarm2

import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * A search in the alarm's radio list: the query typed and the radios that match it.
 */
data class ScheduledAdItem(
    val query: String,
    val results: List<WebRadio>
)
