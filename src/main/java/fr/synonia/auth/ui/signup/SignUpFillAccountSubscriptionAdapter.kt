/*
 * Shows the subscriptions as newsletter rows and keeps each row's checked state in a parallel
 * list. getUserSub then turns those states into id/selected pairs for the API. updateData must run
 * before binding or reading choices, because only updateData sizes selectedStates to match
 * listSub.
 */
package fr.synonia.auth.ui.signup

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.auth.network.model.APIParamUserSubscription
import fr.synonia.auth.network.model.APISubscription
import fr.synonia.auth.ui.signup.viewholder.SignUpNewsletterViewHolder

class SignUpFillAccountSubscriptionAdapter(listSub:List<APISubscription>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listSub=listSub

    /**
     * Index i holds the checked state of listSub[i], so both lists must stay the same length.
     */
    private val selectedStates = ArrayList<Boolean>()

    override fun getItemCount(): Int = listSub.size

    fun getUserSub() : List<APIParamUserSubscription> {
        val userSubList = ArrayList<APIParamUserSubscription>()
        for (i:Int in 0..listSub.size - 1) {
            userSubList.add(APIParamUserSubscription(listSub[i].id,selectedStates[i]))
        }
        return userSubList
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SignUpNewsletterViewHolder) {
            // The callback writes the row's choice back by position, so getUserSub later sees it.
            holder.bind(listSub[position], selectedStates[position]) { sub, selected ->
                selectedStates[position] = selected
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SUBS -> SignUpNewsletterViewHolder(parent)
            else -> SignUpNewsletterViewHolder(parent)

        }

    }

    fun updateData(newListSub: List<APISubscription>) {
        listSub = newListSub
        // Every state resets to false on new data; for example, three subscriptions give [false,
        // false, false].
        selectedStates.clear()
        for (i in 0..listSub.size - 1) {
            selectedStates.add(false)
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_SUBS
    }

    companion object{
        const val VIEW_TYPE_SUBS=0
    }
}
