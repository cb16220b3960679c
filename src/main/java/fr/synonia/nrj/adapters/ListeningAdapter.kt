/*
 * Shows media entries with an optional album image, the artist and the title. updateList diffs the
 * old list against the new one with ListeningCallback, swaps in the new list and then dispatches
 * the changes, so the rows rebound by those notifications read the new items.
 */
package fr.synonia.nrj.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.nrj.R
import fr.synonia.nrj.models.MediaItem
import fr.synonia.nrj.utils.PicassoUtils
import kotlinx.android.synthetic.main.listitem_listening.view.*

class ListeningAdapter(private var items: ArrayList<MediaItem>) :
    RecyclerView.Adapter<ListeningAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateList(newMedias: ArrayList<MediaItem>) {
        val diffCallback = ListeningCallback(this.items, newMedias)
        // The diff must be computed before the swap, while items still refers to the old list.
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // The caller's list is kept by reference, so later changes to it show up without a
        // notification.
        this.items = newMedias
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        holder.bind(items[index])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemV = LayoutInflater.from(parent.context).inflate(R.layout.listitem_listening, parent, false)
        return ViewHolder(itemV)
    }

    class ViewHolder(itemV: View) : RecyclerView.ViewHolder(itemV) {

        fun bind(item: MediaItem) {

            // An empty URL hides the image view entirely instead of leaving a blank slot.
            if (item.albumImageUrl.isNotEmpty()) {
                itemView.listeningMusicImageView.visibility = View.VISIBLE
                PicassoUtils.with(itemView.context)
                    .load(item.albumImageUrl)
                    .fit().centerInside()
                    .noFade()
                    .into(itemView.listeningMusicImageView)
            } else {
                itemView.listeningMusicImageView.visibility = View.GONE
            }

            itemView.listeningArtistTextView.text = item.artist
            itemView.listeningTitleTextView.text = item.title
        }
    }
}
