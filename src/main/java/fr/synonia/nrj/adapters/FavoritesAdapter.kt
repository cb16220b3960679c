/*
 * Binds a list of Favorite items to FavoriteViewHolder rows and forwards taps and long presses to
 * the two callbacks. The list is held as passed, and this adapter sends no change notifications of
 * its own.
 */
package fr.synonia.nrj.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.nrj.R
import fr.synonia.nrj.models.Favorite
import fr.synonia.nrj.models.holders.FavoriteViewHolder

class FavoritesAdapter(
    private val items: ArrayList<Favorite>,
    val clickListener: (Favorite) -> Unit,
    val longClickListener: (Favorite) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {

        // onCreateViewHolder only creates FavoriteViewHolder, so any other holder type is left
        // unbound.
        if (!(holder is FavoriteViewHolder)) return

        bindItem(holder, index)
    }

    private fun bindItem(holder: FavoriteViewHolder, index: Int) {
        items[index].let { item ->

            holder.itemView.setOnClickListener { onItemClick(item, it) }
            holder.itemView.setOnLongClickListener { onItemLongClick(item, it) }
            holder.bind(item)

        }
    }

    private fun onItemLongClick(item: Favorite, v: View): Boolean {
        longClickListener(item)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }

    private fun onItemClick(item: Favorite, v: View) {
        clickListener(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemV = LayoutInflater.from(parent.context).inflate(R.layout.listitem_favorites, parent, false)
        return FavoriteViewHolder(itemV)
    }
}
