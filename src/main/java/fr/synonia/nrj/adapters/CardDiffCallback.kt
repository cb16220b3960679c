/*
 * Tells DiffUtil how two Card lists line up. Cards with the same title count as the same item, and
 * Card equality decides whether that item needs a rebind.
 */
package fr.synonia.nrj.adapters

import androidx.recyclerview.widget.DiffUtil
import fr.synonia.nrj.models.Card

class CardDiffCallback(val items: ArrayList<Card>, val cards: ArrayList<Card>) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return items.size
    }

    override fun getNewListSize(): Int {
        return cards.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two distinct cards with equal titles count as one identity.
        return items[oldItemPosition].title == cards[newItemPosition].title
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return items[oldItemPosition] == cards[newItemPosition]
    }

}
