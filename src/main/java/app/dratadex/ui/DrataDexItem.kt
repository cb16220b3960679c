package app.dratadex.ui

import fr.zenrevan.nrjnetwork.model.WebRadio
import java.util.Date

/** An entry of the listening history. */
sealed interface DrataDexItem

/** A web radio of the history and when it entered it. */
data class WebRadioItem(@JvmField val webRadio: WebRadio, @JvmField val listenedDate: Date?) : DrataDexItem
