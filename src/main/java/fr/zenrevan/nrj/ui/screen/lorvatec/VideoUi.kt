package fr.zenrevan.nrj.ui.screen.lorvatec

import fr.zenrevan.nrjnetwork.model.PianoMediaProps

/** The video of a live programme slot, as the grid launches and tags it. */
data class VideoUi(
    val url: String,
    val title: String?,
    val category: String?,
    val programName: String?,
    val channelName: String?,
    val isSecured: Boolean,
    val authRequired: Boolean,
    val sourceId: Int?,
    val pianoMedia: PianoMediaProps?,
)
