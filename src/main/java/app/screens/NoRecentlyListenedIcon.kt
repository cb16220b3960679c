/*
 * Fixes what each empty list shows as resource ids: picture, title, text and an optional button
 * label, which NoContentScreen resolves. Five cases sit inside the sealed class and one more is
 * declared beside it.
 */
package app.screens

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fr.zenrevan.nrj.R

/**
 * What an empty list shows: its picture, title and text, and the label of the button that leaves
 * the screen (null: no button).
 */
sealed class NoRecentlyListenedIcon(
    @DrawableRes val picto: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
    @StringRes val labelButton: Int? = null,
) {
    object NoRecentlyListened : NoRecentlyListenedIcon(R.drawable.ic_radio_unselected, R.string.no_content_recently_listened_title, R.string.no_content_recently_listened_text)
    object NoEpisodeResumeReading : NoRecentlyListenedIcon(R.drawable.ic_podcast_unselected, R.string.no_content_resume_title, R.string.no_content_resume_text)
    /**
     * Only these three cases pass a fourth id, so only they can show the back button.
     */
    object NoPodcastDownload : NoRecentlyListenedIcon(R.drawable.ic_download, R.string.no_content_podcast_download_title, R.string.no_content_podcast_download_text, R.string.no_content_back)
    object NoRadioDownload : NoRecentlyListenedIcon(R.drawable.ic_download, R.string.no_content_mixtape_download_title, R.string.no_content_mixtape_download_text, R.string.no_content_back)
    object NoFavoriteWebradios : NoRecentlyListenedIcon(R.drawable.ic_radio_unselected, R.string.no_content_favorite_webradios_title, R.string.no_content_favorite_webradios_text, R.string.no_content_back)
}

/**
 * It is declared outside the class body, so callers write NoEpisodeToListen rather than
 * NoRecentlyListenedIcon.NoEpisodeToListen. It has no label, so it shows no button.
 */
object NoEpisodeToListen : NoRecentlyListenedIcon(R.drawable.ic_podcast_unselected, R.string.no_content_episodes_title, R.string.no_content_episodes_text)
