package fr.zenrevan.nrjnetwork.model.response

import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * The web radios the user listened to lately, the latest first.
 */
data class ApiDataRecentlyListened(
    val data: List<WebRadio>
)
