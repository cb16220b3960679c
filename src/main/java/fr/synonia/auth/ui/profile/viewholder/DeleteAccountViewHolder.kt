/*
 * Inflates the profile delete row as a RecyclerView holder and, on bind, sends taps on its text to
 * an optional callback.
 */
package fr.synonia.auth.ui.profile.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.auth.R
import fr.synonia.auth.di.AuthKoinComponent

class DeleteAccountViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.dalnono_viewholder_profile_delete, parent, false)
    ),
    AuthKoinComponent {

    fun bind(deleteClickListener: (() -> Unit)?) {
        // Each bind replaces the earlier click listener, so a recycled row calls only the newest
        // callback; a null callback leaves the text clickable but doing nothing.
        itemView.findViewById<TextView>(R.id.txtProfileDelete).setOnClickListener {
            deleteClickListener?.invoke()
        }
    }
}
