/*
 * Defines one WallStaticParams subclass per network model type, each holding the title it passes
 * to the base constructor and a typed list of items. Each subclass computes key and baseType in
 * getters on every read, so neither is stored. key joins baseType and title with a colon, and
 * baseType is a fixed string for each class. A new model type needs another class of the same
 * shape with its own baseType string.
 */
package fr.zenrevan.nrj.ui.navigation

import app.alarm.WallStaticParams
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.WebRadioCategory
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.PodcastCategory
import fr.zenrevan.nrjnetwork.model.PodcastCollection
import fr.zenrevan.nrjnetwork.model.Publisher
import fr.zenrevan.nrjnetwork.model.Replay
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.WallLink

// The wall parameters of each model type: a title and the list the wall shows. baseType is the
// model's name, the discriminator that WallStaticParams.parseArgs and WallLayouts read; key tells
// the walls' view models apart.

class WebRadioWallStaticParams(title: String, val list: List<WebRadio>) : WallStaticParams(title) {
    /**
     * Two walls of the same type and title get the same key: two WebRadio walls titled "Top" both
     * give "WebRadio:Top". Walls that differ only in type get different keys, because no baseType
     * here contains a colon.
     */
    override val key: String get() = "$baseType:$title"
    override val baseType: String get() = "WebRadio"
}

class WebRadioCategoryWallStaticParams(title: String, val list: List<WebRadioCategory>) : WallStaticParams(title) {
    override val key: String get() = "$baseType:$title"
    override val baseType: String get() = "WebRadioCategory"
}

class PodcastWallStaticParams(title: String, val list: List<Podcast>) : WallStaticParams(title) {
    override val key: String get() = "$baseType:$title"
    override val baseType: String get() = "Podcast"
}

class PodcastCategoryWallStaticParams(title: String, val list: List<PodcastCategory>) : WallStaticParams(title) {
    override val key: String get() = "$baseType:$title"
    override val baseType: String get() = "PodcastCategory"
}

class PodcastCollectionWallStaticParams(title: String, val list: List<PodcastCollection>) : WallStaticParams(title) {
    override val key: String get() = "$baseType:$title"
    override val baseType: String get() = "PodcastCollection"
}

class PublisherWallStaticParams(title: String, val list: List<Publisher>) : WallStaticParams(title) {
    override val key: String get() = "$baseType:$title"
    override val baseType: String get() = "Publisher"
}

class ReplayWallStaticParams(title: String, val list: List<Replay>) : WallStaticParams(title) {
    override val key: String get() = "$baseType:$title"
    override val baseType: String get() = "Replay"
}

class EpisodeWallStaticParams(title: String, val list: List<Episode>) : WallStaticParams(title) {
    override val key: String get() = "$baseType:$title"
    override val baseType: String get() = "Episode"
}

class WallLinkWallStaticParams(title: String, val list: List<WallLink>) : WallStaticParams(title) {
    override val key: String get() = "$baseType:$title"
    override val baseType: String get() = "WallLink"
}
