package fr.synonia.nrj.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.analytics.Tag
import fr.synonia.nrj.models.App
import fr.synonia.nrj.models.Card
import fr.synonia.nrj.models.events.AppDownloadEvent
import fr.synonia.nrj.models.events.SnackBarEvent
import fr.synonia.nrj.player.NRJPlayer
import java.util.Locale

object DeepLinkManager {
    const val DEEPLINK = "deeplink://"
    const val DEEPLINK_RADIO = DEEPLINK + "webradio/play/"
    const val DEEPLINK_PODCAST = DEEPLINK + "podcast_episodes/"
    const val DEEPLINK_PODCAST_PLAY = DEEPLINK_PODCAST + "play/"
    const val DEEPLINK_VIDEO_PLAY = DEEPLINK + "video/play/"
    const val DEEPLINK_OPEN_DOWNLOAD_APP = DEEPLINK + "app/"
    const val DEEPLINK_KEY = "deeplink_key"
    const val PODCAST_EPISODE_ID = "/episodeId/"

    /**
     * Posts a download event first. If the package in app.url is installed, it opens the app
     * through its scheme followed by "webradios". Otherwise it opens the Play Store details page
     * for that package.
     */
    private fun openAppOrStore(app: App) {
        BaseApplication.eventBus!!.post(AppDownloadEvent(app.name))
        if (ApplicationUtils.isPackageInstalled(app.url)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val uri = String.format(Locale.getDefault(), "%swebradios", app.scheme)
            intent.data = Uri.parse(uri)

            try {
                BaseApplication.context?.startActivity(intent)
                // The player pauses only when startActivity did not throw.
                NRJPlayer.getInstance().pause()
            } catch (e: ActivityNotFoundException) {
                BaseApplication.eventBus!!.post(
                    SnackBarEvent(
                        R.string.application_not_found,
                        R.string.action_retry,
                        View.OnClickListener { v -> onSnackBarRetry(app, v) })
                )
            }

        } else {
            val tag = Tag.create().setLevel2(R.integer.NRJLevelMiscLinks)
            tag.sendClick(BaseApplication.context?.getString(R.string.NRJClickActionGooglePlay))
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseApplication.context?.startActivity(intent)
        }
    }

    private fun onSnackBarRetry(app: App, v: View) {
        openAppOrStore(app)
    }

    /**
     * Only the card type varies here, and every other argument is fixed, so all deeplink cards
     * share the same blank fields and the value "#333333".
     */
    fun getCardFromDeepLink(cardType: String): Card =
        Card(cardType, "", "", "", "", false, "#333333")

    fun redirectByDeepLink(deeplink: String): Card {
        // isPlaying only matters in the podcast branch, where it decides whether the "play/"
        // segment is stripped along with the prefix.
        val isPlaying = deeplink.contains("play/")
        if (!deeplink.startsWith(DEEPLINK))
            return Card("webview", deeplink, "", "", "", false, "#333333")
        when {
            deeplink.contains(DEEPLINK_RADIO) -> {
                val idWebRadio = deeplink.replace(DEEPLINK_RADIO, "")
                // The id after "webradio/play/" must parse as an integer, or toInt throws. When no
                // radio has that key, the premium stream plays instead if it is set.
                if (BaseApplication.webRadios[idWebRadio.toInt()] != null)
                    NRJPlayer.getInstance().play(BaseApplication.webRadios[idWebRadio.toInt()])
                else
                    if (BaseApplication.premium != null)
                        NRJPlayer.getInstance().play(BaseApplication.premium)
            }
            deeplink.contains(DEEPLINK_PODCAST) -> {
                val idPodcast: String = (if (isPlaying) deeplink.replace(DEEPLINK_PODCAST_PLAY, "")
                else deeplink.replace(DEEPLINK_PODCAST, ""))
                val values : List<String> = idPodcast.split("/")

                val podcastId =  values[0]
                val publicationNRJId = values[1]
                val podcastTitleId = values[2]
                val podcastEpisodeId = if (values.size == 4) values[3] else ""

                val podcastApiUri  = "podcasts_api/$podcastId/$publicationNRJId/apifd_$podcastTitleId"

                return if (podcastEpisodeId.isEmpty()) {
                    getCardFromDeepLink("${podcastApiUri}")
                } else {
                    getCardFromDeepLink("${podcastApiUri}${PODCAST_EPISODE_ID}${podcastEpisodeId}")
                }
            }
            deeplink.contains(DEEPLINK_VIDEO_PLAY) -> {
                val videoId = deeplink.replace(DEEPLINK_VIDEO_PLAY, "")
                return getCardFromDeepLink("one_video_$videoId")
            }
            deeplink.contains(DEEPLINK_OPEN_DOWNLOAD_APP) -> {
                val appId = deeplink.replace(DEEPLINK_OPEN_DOWNLOAD_APP, "")

                // An unknown id or missing infos does nothing here, and the link still falls
                // through to the generic card below.
                val app: App? = BaseApplication.infos?.apps?.firstOrNull { singleApp -> singleApp.id == appId }
                if (app != null)
                    openAppOrStore(app)
            }
        }
        val card = getCardFromDeepLink(deeplink.replace(DEEPLINK, ""))
        BaseApplication.context?.let { card.title = card.generateIfEmptyTitle(it) }
        return card
    }
}
