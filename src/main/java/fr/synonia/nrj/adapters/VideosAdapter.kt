/*
 * Shows a vertical list of videos with a title, thumbnail, optional CSA age-rating icon, and an
 * overlay marking the currently selected video. Clicks pass the row index to listener. The caller
 * is expected to call updateSelectedVideo to move the overlay, since clicking alone does not
 * change selectedIndex.
 */
package fr.synonia.nrj.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.nrj.R
import fr.synonia.nrj.models.Video
import fr.synonia.nrj.utils.PicassoUtils

class VideosAdapter(
    private var myDataset: ArrayList<Video>,
    val listener: (index: Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no video is selected, so no row shows clickView.
     */
    var selectedIndex = -1

    override fun getItemCount() = myDataset.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val othersholder = holder as ViewHolderOthers
        // The listener captures the position as it was at bind time, so it reports the index into
        // myDataset that the row displayed when it was bound.
        othersholder.itemView.setOnClickListener { view ->
            onVideoClicked(position, view)
        }
        othersholder.videoContent.text = myDataset[position].title
        othersholder.clickView.visibility = if(selectedIndex == position) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Holders are recycled, so visibility is restored first. Otherwise a row that previously
        // showed a rating of 0 would keep the icon hidden.
        othersholder.videoCsa.visibility = View.VISIBLE
        when (myDataset[position].csa) {
            0 -> othersholder.videoCsa.visibility = View.GONE
            10 -> othersholder.videoCsa.setImageDrawable(ContextCompat.getDrawable(othersholder.itemView.context, R.drawable.ic_csa10))
            12 -> othersholder.videoCsa.setImageDrawable(ContextCompat.getDrawable(othersholder.itemView.context, R.drawable.ic_csa12))
            16 -> othersholder.videoCsa.setImageDrawable(ContextCompat.getDrawable(othersholder.itemView.context, R.drawable.ic_csa16))
            18 -> othersholder.videoCsa.setImageDrawable(ContextCompat.getDrawable(othersholder.itemView.context, R.drawable.ic_csa18))
        }

        // 400×225 keeps a 16:9 ratio for the thumbnail.
        PicassoUtils.with(othersholder.itemView.context).load(myDataset[position].thumbnail).resize(400, 225) .into(othersholder.videoThumbnail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolderOthers(
            LayoutInflater.from(parent.context).inflate(R.layout.listitem_video_small_vertical, parent, false)
        )
    }

    /**
     * Only the old and new rows are rebound, not the whole list. Passing the same index twice
     * notifies that row twice.
     */
    fun updateSelectedVideo(position: Int) {
        val previousPosition = selectedIndex
        selectedIndex = position
        if(previousPosition != -1) {
            notifyItemChanged(previousPosition)
        }
        notifyItemChanged(position)
    }

    private fun onVideoClicked(position: Int, view: View) {
        listener(position)
    }

    /**
     * All views are looked up once per holder. The inflated layout must contain all four ids.
     */
    class ViewHolderOthers(itemV: View): RecyclerView.ViewHolder(itemV) {
        val videoContent: TextView = itemV.findViewById(R.id.video_content)
        val videoCsa: ImageView = itemV.findViewById(R.id.csa_video)
        val videoThumbnail: ImageView = itemV.findViewById(R.id.videoThumbnail)
        val clickView: View = itemV.findViewById(R.id.clickView)
    }
}
