/*
 * Inflates the profile disconnect row as a RecyclerView holder and, on bind, sends presses of its
 * button to an optional callback.
 */
package fr.synonia.auth.ui.profile.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.auth.R
import fr.synonia.auth.di.AuthKoinComponent

class DisconnectViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.dalnono_viewholder_profile_disconnect, parent, false)
    ),
    AuthKoinComponent {

    fun bind(disconnectClickListener: (() -> Unit)?) {
        // Each bind replaces the earlier listener, so a recycled row calls only the newest
        // callback; with a null callback the button still takes presses but nothing runs.
        itemView.findViewById<Button>(R.id.btnProfileDisconnect).setOnClickListener {
            disconnectClickListener?.invoke()
        }
    }
}
