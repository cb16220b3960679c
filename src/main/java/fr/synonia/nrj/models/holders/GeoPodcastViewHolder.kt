/*
 * Binds a carousel of highlighted podcasts. Each page is built on demand by matching the
 * highlighted entry's id against the full podcast list, then showing an unread count and a banner.
 * A tap on a page does the same id match and passes the podcast to the caller's listener. Pages
 * with no matching podcast show no content and ignore taps.
 */
package fr.synonia.nrj.models.holders

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.synnapps.carouselview.CarouselView

import fr.synonia.nrj.R
import fr.synonia.nrj.models.HighlightedPodcasts
import fr.synonia.nrj.models.Podcast
import fr.synonia.nrj.utils.PicassoUtils

import kotlinx.android.extensions.LayoutContainer

class GeoPodcastViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(
        highlightedPodcasts: HighlightedPodcasts?, podcasts: ArrayList<Podcast>?, clickListener: (Podcast) -> Unit
    ) {
        // The page count comes from the highlighted list. A null list gives zero pages.
        containerView.findViewById<CarouselView>(R.id.carouselView).pageCount = highlightedPodcasts?.size ?: 0
        containerView.findViewById<CarouselView>(R.id.carouselView).setViewListener { position ->
            val inflater= LayoutInflater.from(containerView.context)
            // The page is inflated without a parent. The carousel gets the view returned at the
            // end of the lambda.
            val view = inflater.inflate(R.layout.griditem_geopodcasts, null)

            val podcast = if (highlightedPodcasts != null && podcasts != null) {
                // Lookup is a linear search by id, and the first match wins if ids repeat.
                podcasts.firstOrNull { it.id == highlightedPodcasts[position].id }
            } else {
                null
            }

            if (podcast != null) {

               if (podcast.items_count == null)
                  view.findViewById<TextView>(R.id.podcastsNumUnreadTextView).visibility=View.INVISIBLE

                if (podcast.items_count == null) {
                    view.findViewById<TextView>(R.id.podcastsNumUnreadTextView).visibility = View.INVISIBLE
                } else {
                    view.findViewById<TextView>(R.id.podcastsNumUnreadTextView).visibility = View.VISIBLE
                    // Unread count is items_count minus episodes already read. For example, 12
                    // items with 5 read shows 7.
                    val text = (podcast.items_count!! - podcast.getReadedEpisodes())
                        .toString()
                    view.findViewById<TextView>(R.id.podcastsNumUnreadTextView).text = text
                }

               // The banner image comes from the highlighted entry, not from the matched podcast.
               PicassoUtils.with(containerView.context).load(highlightedPodcasts?.get(position)?.banner)
                    .into(view.findViewById<ImageView>(R.id.podcastsImageView))
            }

            // The view is returned even when no podcast matched, giving a page with its layout
            // defaults.
            view
        }

        containerView.findViewById<CarouselView>(R.id.carouselView).setImageClickListener { position ->
            if (highlightedPodcasts != null && podcasts != null) {
                // Same id match as the page builder. With no match, the lambda returns without
                // calling clickListener.
                val podcast = podcasts.firstOrNull { it.id == highlightedPodcasts[position].id } ?: return@setImageClickListener
                clickListener(podcast)
            }
        }
    }
}
