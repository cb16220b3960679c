/*
 * Binds one podcast to a list row. It shows how many episodes are still unread, or hides that
 * label when the podcast has no item count, and then loads the podcast picture into the row's
 * image.
 */
package fr.synonia.nrj.models.holders

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.nrj.R
import fr.synonia.nrj.models.Podcast
import fr.synonia.nrj.utils.PicassoUtils
import kotlinx.android.extensions.LayoutContainer

class PodcastViewHolder(override val containerView: View)  : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    @SuppressLint("CheckResult")
    fun bind(podcast:Podcast){
        if(podcast.items_count == null){
            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // when the count is missing.
            containerView.findViewById<TextView>(R.id.podcastsNumUnreadTextView).visibility = View.INVISIBLE
        }else{
            containerView.findViewById<TextView>(R.id.podcastsNumUnreadTextView).visibility = View.VISIBLE
            // Unread is total items minus episodes read; with 12 items and 5 read the label shows
            // 7.
            containerView.findViewById<TextView>(R.id.podcastsNumUnreadTextView).text = (podcast.items_count!! - podcast.readedEpisodes).toString()
        }
        // The picture is scaled to 500x500 and center-cropped to fill the image view.
        PicassoUtils.with(itemView.context).load(podcast.picture).resize(500, 500).centerCrop().into(containerView.findViewById<ImageView>(R.id.podcastsImageView))
    }

}
