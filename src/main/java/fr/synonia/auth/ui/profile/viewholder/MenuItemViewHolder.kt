/*
 * Inflates one profile menu row, shows the item's label and, on a tap anywhere on the row, passes
 * that same item back to an optional callback.
 */
package fr.synonia.auth.ui.profile.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.auth.R
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.ui.profile.ProfileMenuItem

class MenuItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.dalnono_viewholder_profile_menu_item, parent, false)
    ),
    AuthKoinComponent {

    fun bind(menuItem: ProfileMenuItem, menuClickListener: ((ProfileMenuItem) -> Unit)?) {
        itemView.findViewById<TextView>(R.id.txtProfileMenuItem).text = menuItem.label
        // The listener is set on the whole row and captures the item from this bind, so a recycled
        // row reports its current item, not an earlier one.
        itemView.setOnClickListener {
            menuClickListener?.invoke(menuItem)
        }
    }
}
