/*
 * Turns content items into share links and opens the system share sheet. shareItem gets a title
 * from getShareTitle, the host from the host_share_url resource and a fixed station id.
 * buildShareUrlFromContent then picks the brand, ShareType and id for the item's type, and
 * buildShareUrl assembles the link. Track gets a title but no link, so its shared text is null.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.PodcastDetail
import fr.zenrevan.nrjnetwork.model.RadioShow
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import fr.zenrevan.nrjnetwork.model.Track
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrj.R

object ShareHelper {
    /**
     * Matches exactly the six types for which buildShareUrlFromContent builds a link.
     */
    fun canShare(item: Any?): Boolean {
        return item is Episode || item is Podcast || item is PodcastDetail || item is WebRadio || item is RadioShow || item is RadioShowDetail
    }

    /**
     * Each type other than Episode must carry a non-null brandRef, because its id is read with !!;
     * any other type returns null.
     */
    fun buildShareUrlFromContent(hostShareUrl: String, stationId: Int, item: Any?): String? {
        return when (item) {
            // Brand id 2 is used when the episode has no podcast brand
            is Episode -> buildShareUrl(
                hostShareUrl,
                stationId,
                item.podcast?.brandRef?.id ?: 2,
                ShareType.Episode,
                item.id
            )

            is WebRadio -> buildShareUrl(
                hostShareUrl,
                stationId,
                item.brandRef!!.id,
                ShareType.Radio,
                item.id
            )

            is Podcast -> buildShareUrl(
                hostShareUrl,
                stationId,
                item.brandRef!!.id,
                ShareType.Podcast,
                item.id
            )

            is PodcastDetail -> buildShareUrl(
                hostShareUrl,
                stationId,
                item.brandRef!!.id,
                ShareType.Podcast,
                item.id
            )

            is RadioShow -> buildShareUrl(
                hostShareUrl,
                stationId,
                item.brandRef!!.id,
                ShareType.RadioShow,
                item.id
            )

            is RadioShowDetail -> buildShareUrl(
                hostShareUrl,
                stationId,
                item.brandRef!!.id,
                ShareType.RadioShow,
                item.id
            )

            else -> null
        }
    }

    /**
     * Each string resource takes the app brand name and the item's name, or its title for a Track;
     * any other type gives "".
     */
    fun getShareTitle(context: Context, appBrand: Brand, item: Any?): String {
        return when (item) {
            is Episode -> context.getString(R.string.share_episode, appBrand.name, item.name)
            is Podcast -> context.getString(R.string.share_podcast, appBrand.name, item.name)
            is PodcastDetail -> context.getString(R.string.share_podcast, appBrand.name, item.name)
            is WebRadio -> context.getString(
                R.string.share_web_radio,
                appBrand.name,
                item.name
            )

            is Track -> context.getString(R.string.share_track, appBrand.name, item.title)
            is RadioShow -> context.getString(R.string.share_radioshow, appBrand.name, item.name)
            is RadioShowDetail -> context.getString(
                R.string.share_radioshow,
                appBrand.name,
                item.name
            )

            else -> ""
        }
    }

    fun buildShareUrl(
        hostShareUrl: String,
        stationId: Int,
        brandId: Int,
        type: ShareType,
        contentId: Int
    ): String {
        // Produces an https link to share_og.php on hostShareUrl with s, b, t and id parameters.
        // Station 2, brand 5, ShareType.Episode and id 42 give the query s=2&b=5&t=3&id=42.
        return Uri.Builder()
            .scheme("https")
            .authority(hostShareUrl)
            .appendPath("share_og.php")
            .appendQueryParameter("s", stationId.toString())
            .appendQueryParameter("b", brandId.toString())
            .appendQueryParameter("t", type.value.toString())
            .appendQueryParameter("id", contentId.toString())
            .build()
            .toString()
    }

    fun shareItem(
        context: Context,
        appBrand: Brand,
        item: Any,
    ) {
        val title: String = getShareTitle(context, appBrand, item)
        val hostShareUrl: String = context.getString(R.string.host_share_url)
        // Every link built here uses station id 2.
        val stationId = 2
        val shareUrl: String? =
            buildShareUrlFromContent(hostShareUrl, stationId, item)

        // EXTRA_TEXT carries the link, which is null for items without one, such as a Track. The
        // chooser title "ShareWith" is a literal string, not a resource.
        val intent: Intent = Intent(Intent.ACTION_SEND)
        intent.setType("text/plain")
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl)
        context.startActivity(Intent.createChooser(intent, "ShareWith"), null)
    }

}

/** The kind of content a share link opens, as the share page's "t" parameter. */
enum class ShareType(val value: Int) {
    Radio(1),
    Podcast(2),
    Episode(3),
    RadioShow(4)
}
