/*
 * Lists podcast date ranges in a drop-down and reports the tapped row's position to the listener.
 * Each row shows its title, bold and fully opaque when selected, and normal at 0.9 alpha
 * otherwise. setData swaps the whole list and redraws every row, with no diffing.
 */
package fr.synonia.nrj.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.nrj.R
import fr.synonia.nrj.models.PodcastDate
import kotlinx.android.synthetic.main.podcast_menu_dates_item.view.*

class PodcastDropDownDatesMenuAdapter(private var myDataset: ArrayList<PodcastDate>, val listener: (Int) -> Unit) :
    RecyclerView.Adapter<PodcastDropDownDatesMenuAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return myDataset.size
    }

    fun setData(updates: ArrayList<PodcastDate>) {
        this.myDataset = updates
        // Every row is rebound, so the positions captured in click handlers match the new list.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        // The index is passed so the click reports the position as of this bind.
        holder.bind(myDataset[index], index, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemV = LayoutInflater.from(parent.context).inflate(R.layout.podcast_menu_dates_item, parent, false)
        return ViewHolder(itemV)
    }

    class ViewHolder(itemV: View) : RecyclerView.ViewHolder(itemV) {
        /**
         * This looks up the same view that the synthetic week_name accessor used below returns.
         */
        val weekName: TextView = itemV.findViewById(R.id.week_name)

        fun bind(item: PodcastDate, position: Int, listener: (Int) -> Unit) {

            itemView.setOnClickListener { onDateClick(listener, position, it) }

            weekName.text = item.title

            // Both branches set alpha and typeface, so a recycled row never keeps the previous
            // row's selected look.
            if (item.selected) {
                itemView.week_name.alpha = 1f
                // A null typeface with a style picks the default family in that style.
                itemView.week_name.setTypeface(null, Typeface.BOLD)
            } else {
                itemView.week_name.alpha = 0.9f
                itemView.week_name.setTypeface(null, Typeface.NORMAL)
            }
        }

        private fun onDateClick(listener: (Int) -> Unit, position: Int, view: View) {
            listener(position)
        }

    }
}
