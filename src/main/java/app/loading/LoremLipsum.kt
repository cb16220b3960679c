/*
 * Builds fixed filler model objects, singly or as lists, for the loading screens to feed into
 * their renderables. Each list factory numbers its items 0 to count-1 in order. The name-like
 * fields all share one constant, and links, images and most optional fields are left null.
 */
package app.loading

import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.ContentRef
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.LiveRadioShow
import fr.zenrevan.nrjnetwork.model.MarketingBanner
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.RadioShow
import fr.zenrevan.nrjnetwork.model.Replay
import fr.zenrevan.nrjnetwork.model.WallLink
import fr.zenrevan.nrjnetwork.model.WebRadio
import java.util.Date

/**
 * Filler items for the loading screens: the real cards draw them under a placeholder, so only
 * their shape matters (text of a plausible length, no images, no streams). Ids count from 0.
 */
object LoremLipsum {
    private const val TEXT = "AAAAAAAA BBBB CCCCC"

    fun loremLipsumWebradio(id: Int = 0) = WebRadio(
        ContentType.WebRadio, id, TEXT, TEXT, null, null, false, emptyList(), null, null, null
    )

    /**
     * A count of 0 gives an empty list, and a negative count throws, as List(count) requires a
     * non-negative size.
     */
    fun loremLipsumWebradioList(count: Int) = List(count) { loremLipsumWebradio(it) }

    fun loremLipsumPodcast(id: Int = 0) = Podcast(
        ContentType.Podcast, id, TEXT, TEXT, null, null, 0, null, null, null
    )

    fun loremLipsumPodcastList(count: Int) = List(count) { loremLipsumPodcast(it) }

    /**
     * The episode's date is the epoch, Date(0), and its content reference points to podcast id 0.
     */
    fun loremLipsumEpisode(id: Int = 0) = Episode(
        ContentType.Episode, id, TEXT, TEXT, null, null, 0, Date(0), "", ContentRef(ContentType.Podcast, 0), null
    )

    fun loremLipsumEpisodeList(count: Int) = List(count) { loremLipsumEpisode(it) }

    fun loremLipsumReplayList(count: Int) = List(count) {
        Replay(ContentType.Replay, it, TEXT, null, null, null, null)
    }

    fun loremLipsumBrandList(count: Int) = List(count) {
        Brand(ContentType.Brand, it, TEXT, null, null, null, null, null, null, null)
    }

    fun loremLipsumWallLinkList(count: Int) = List(count) {
        WallLink(ContentType.WallLink, it, TEXT, TEXT, TEXT, null, null, fr.zenrevan.nrjnetwork.model.WallLinkCardLayoutType.FullImage, null)
    }

    fun loremLipsumRadioShowMarketingList(count: Int) = List(count) {
        MarketingBanner(ContentType.Marketing, it, TEXT, null, null, null, null)
    }

    /**
     * The live show wraps the web radio with id 0 and a radio show with id 0, so it matches the
     * first item of loremLipsumWebradioList.
     */
    fun loremLipsumLiveRadioShow() = LiveRadioShow(
        loremLipsumWebradio(),
        RadioShow(ContentType.RadioShow, 0, TEXT, null, null, null, null),
        null, null, null, TEXT, TEXT, TEXT, null
    )
}
