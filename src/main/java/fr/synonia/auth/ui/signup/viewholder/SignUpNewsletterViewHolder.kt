package fr.synonia.auth.ui.signup.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.auth.R
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.network.model.APISubscription

/**
 * Manage display of newsletters in the SignUp screen
 */
internal class SignUpNewsletterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.dalnono_viewholder_profile_newsletter, parent, false)
), AuthKoinComponent {

    /**
     * Bind the subscription and its switch state
     */
    fun bind(subscription: APISubscription, state: Boolean, subscriptionClickListener: ((APISubscription, Boolean) -> Unit)?) {
        itemView.findViewById<TextView>(R.id.txtProfileNewsletterTitle).text = subscription.label
        itemView.findViewById<TextView>(R.id.txtProfileNewsletterText).text = subscription.description
        // The listener of an earlier bind is dropped first, so setting isChecked during bind
        // reports nothing.
        itemView.findViewById<Switch>(R.id.switchProfileNewsletterSwitch).setOnCheckedChangeListener(null)
        itemView.findViewById<Switch>(R.id.switchProfileNewsletterSwitch).isChecked = state
        // A tap and a drag of the thumb both end in a checked change (a drag fires no click), so
        // the new state is reported from here.
        itemView.findViewById<Switch>(R.id.switchProfileNewsletterSwitch).setOnCheckedChangeListener { _, checked ->
            subscriptionClickListener?.invoke(subscription, checked)
        }
    }
}
