/*
 * Shows a podcast grid, optionally headed by a carousel row at position 0 whenever the highlighted
 * list exists and is non-empty. getItemCount, getItemId and getItemViewType apply the same
 * condition, so adapter positions are offset by one from indexes into items while the header is
 * present. updateItems replaces both lists, may insert the geolocation podcast into the
 * highlighted list, and then rebinds everything.
 */
package fr.synonia.nrj.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.nrj.R
import fr.synonia.nrj.models.HighlightedPodcasts
import fr.synonia.nrj.models.HighlightedPodcastsItem
import fr.synonia.nrj.models.Podcast
import fr.synonia.nrj.models.Podcasts
import fr.synonia.nrj.models.holders.GeoPodcastViewHolder
import fr.synonia.nrj.models.holders.PodcastViewHolder

class PodcastsAdapter(val clickListener: (podcasts: Podcast) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<Podcast>? = null
    private var geoPodcast: Podcast? = null
    private var highlightedPodcasts: HighlightedPodcasts? = HighlightedPodcasts()
    val GEOPODCAST_VIEWHOLDER: Int = -1

    /**
     * The carousel holder receives the whole highlighted and podcast lists rather than one item;
     * its clicks go straight to the adapter's clickListener.
     */
    private fun bindGeoPodcast(holder: GeoPodcastViewHolder, position: Int) {
        holder.bind(highlightedPodcasts, items) { clickListener(it) }
    }

    /**
     * getItemId maps the adapter position back to an index into items. With a header, position 1
     * gives items[0]; without one, position 1 gives items[1].
     */
    private fun bindPodcast(holder: PodcastViewHolder, position: Int) {
        val podcast = items!![getItemId(position).toInt()]
        holder.itemView.setOnClickListener { view -> onPodcastClicked(podcast, view) }
        holder.bind(podcast)
    }

    private fun onPodcastClicked(podcasts: Podcast, view: View) {
        clickListener(podcasts)
    }

    /**
     * The header row is counted only when items is non-null as well. A null items list always
     * yields a count of 0, even if highlighted podcasts exist.
     */
    override fun getItemCount() =
        if (highlightedPodcasts != null && items != null && highlightedPodcasts!!.size > 0) {
            items!!.size + 1
        } else items?.size ?: 0

    /**
     * Subtracting one undoes the header offset. The header's own position 0 would map to -1, but
     * that position is bound through bindGeoPodcast and never reaches bindPodcast.
     */
    override fun getItemId(position: Int) =
        if (highlightedPodcasts == null || items == null || highlightedPodcasts!!.size <= 0) {
            position.toLong()
        } else {
            (position - 1).toLong()
        }


    /**
     * Position 0 is the carousel only while the highlighted list is non-empty; every other row
     * uses type 1, the grid item.
     */
    override fun getItemViewType(position: Int) = if (highlightedPodcasts != null
        && highlightedPodcasts!!.size > 0 && position == 0
    ) {
        GEOPODCAST_VIEWHOLDER
    } else 1


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == GEOPODCAST_VIEWHOLDER) {
            bindGeoPodcast(holder as GeoPodcastViewHolder, position)
        } else {
            bindPodcast(holder as PodcastViewHolder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == GEOPODCAST_VIEWHOLDER) {
            GeoPodcastViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.podcast_carousel_view, parent, false)
            )
        } else {
            PodcastViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.griditem_podcasts, parent, false)
            )
        }

    /**
     * The caller must supply the new list and the response together; the highlighted list is taken
     * from the response, replacing any previous one.
     */
    fun updateItems(podcasts: ArrayList<Podcast>, geoPodcast: Podcast?, podcastResponse: Podcasts) {
        items = podcasts
        highlightedPodcasts = podcastResponse.highlightedPodcasts

        // Insert the geolocalisation podcast at the right position
        if (geoPodcast != null && (geoPodcast.title) != null) {
            this.geoPodcast = geoPodcast
            val geoModul = podcastResponse.geolocModul
            val position = geoModul?.highlighted_position
            // highlighted_position is 1-based, so it becomes a 0-based index clamped to the
            // current size. With position 3 and two highlights, the index is min(2, 2) = 2, which
            // appends. With position 1, the podcast goes first. Zero or a missing value skips the
            // insertion.
            if (position != null && position.toInt() > 0 && highlightedPodcasts != null) {
                highlightedPodcasts!!.add((position.toInt() - 1).coerceAtMost(highlightedPodcasts!!.size),
                    HighlightedPodcastsItem(geoPodcast.banner, geoPodcast.id))
            }
        }
        // A full refresh is needed because both the row count and the presence of the header row
        // may have changed.
        notifyDataSetChanged()
    }
}
