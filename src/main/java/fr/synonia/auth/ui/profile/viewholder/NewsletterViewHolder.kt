package fr.synonia.auth.ui.profile.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.auth.R
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.network.model.APISubscription
import fr.synonia.auth.network.model.APIUser

class NewsletterViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.dalnono_viewholder_profile_newsletter, parent, false)
    ),
    AuthKoinComponent {

    /**
     * Returns the subscribed flag of the first user subscription whose id matches. Returns false
     * when nothing matches, including when the list is empty.
     */
    private fun isSubscribed(user: APIUser, subscription: APISubscription): Boolean {
        user.userSubscriptions.let { subscriptions ->
            subscriptions.forEach {
                if (it.subscription.id == subscription.id)
                    return it.subscribed
            }
        }
        return false
    }

    fun bind(
        user: APIUser,
        subscription: APISubscription,
        subscriptionClickListener: ((APISubscription, Boolean) -> Unit)?
    ) {
        itemView.findViewById<TextView>(R.id.txtProfileNewsletterTitle).text = subscription.label
        itemView.findViewById<TextView>(R.id.txtProfileNewsletterText).text = subscription.description
        itemView.findViewById<Switch>(R.id.switchProfileNewsletterSwitch).apply {
            // The listener of an earlier bind is dropped first, so setting isChecked here sends
            // nothing.
            setOnCheckedChangeListener(null)
            isChecked = isSubscribed(user, subscription)
            // A tap and a drag of the thumb both end in a checked change (a drag fires no click),
            // so the new state the user chose is sent from here.
            setOnCheckedChangeListener { _, checked ->
                subscriptionClickListener?.invoke(
                    subscription,
                    checked
                )
            }
        }
    }

}
