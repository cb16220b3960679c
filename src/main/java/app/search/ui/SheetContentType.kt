package app.search.ui

import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.RadioShow
import fr.zenrevan.nrjnetwork.model.WebRadio

/** What the main screen's action bottom sheet shows. */
sealed class SheetContentType {
    /** Nothing: the sheet is empty. */
    object None : SheetContentType()

    /** The actions on a podcast. */
    data class PodcastActions(val podcast: Podcast) : SheetContentType()

    /** The actions on a web radio. */
    data class WebRadioActions(val webRadio: WebRadio) : SheetContentType()

    /** The actions on an episode; [isHistory] when it was opened from the listening history. */
    data class EpisodeActions(val episode: Episode, val isHistory: Boolean) : SheetContentType()

    /** The actions on a radio show. */
    data class RadioShowActions(val radioShow: RadioShow) : SheetContentType()

    /** The actions on a mixtape. */
    data class MixtapeActions(val mixtape: Mixtape) : SheetContentType()

    /** The sleep timer's choices. */
    object Timer : SheetContentType()

    /** The Cast devices to play on. */
    object Chromecast : SheetContentType()

    /** The sort choices of the search results. */
    object SearchSort : SheetContentType()

    /** The release-date period choices of the search results. */
    object SearchPeriod : SheetContentType()
}
