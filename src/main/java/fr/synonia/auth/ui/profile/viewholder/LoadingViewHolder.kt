/*
 * Inflates the profile loading row as a RecyclerView holder; it has no bind method, so the row
 * shows only what its layout holds.
 */
package fr.synonia.auth.ui.profile.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.auth.R
import fr.synonia.auth.di.AuthKoinComponent

class LoadingViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.dalnono_viewholder_profile_loading, parent, false)
    ),
    AuthKoinComponent {
}
