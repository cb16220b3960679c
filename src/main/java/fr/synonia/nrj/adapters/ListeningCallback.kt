package fr.synonia.nrj.adapters

import androidx.recyclerview.widget.DiffUtil
import fr.synonia.nrj.models.MediaItem

/**
 * Lets DiffUtil compare two MediaItem lists. Equal titles mark the same entry, and MediaItem
 * equality decides whether its row needs redrawing.
 */
class ListeningCallback(val medias: ArrayList<MediaItem>, val newMedias: ArrayList<MediaItem>) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return medias.size
    }

    override fun getNewListSize(): Int {
        return newMedias.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Different tracks that share a title are treated as one item.
        return medias[oldItemPosition].title == newMedias[newItemPosition].title
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return medias[oldItemPosition] == newMedias[newItemPosition]
    }

}
