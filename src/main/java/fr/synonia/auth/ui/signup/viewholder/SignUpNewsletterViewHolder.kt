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
        itemView.findViewById<Switch>(R.id.switchProfileNewsletterSwitch).isChecked = state
        // A click listener is used rather than a change listener, so setting isChecked during bind
        // reports nothing. The switch has already toggled when the click fires, so the new state
        // is read and sent.
        itemView.findViewById<Switch>(R.id.switchProfileNewsletterSwitch).setOnClickListener {
            subscriptionClickListener?.invoke(subscription, itemView.findViewById<Switch>(R.id.switchProfileNewsletterSwitch).isChecked)
        }
    }
}
