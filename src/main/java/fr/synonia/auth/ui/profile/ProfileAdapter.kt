/*
 * Lays out the profile screen as one flat RecyclerView list: a loading row or one row per
 * subscription, then one row per menu item, then a disconnect row and a delete-account row.
 * updatePositions turns the current lists into section start indexes that getItemViewType,
 * getItemCount and onBindViewHolder all read. It must therefore run after any change to those
 * lists, as the constructor, updateData and hideLoading do.
 */
package fr.synonia.auth.ui.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.auth.network.model.APISubscription
import fr.synonia.auth.network.model.APIUser
import fr.synonia.auth.ui.profile.viewholder.DeleteAccountViewHolder
import fr.synonia.auth.ui.profile.viewholder.DisconnectViewHolder
import fr.synonia.auth.ui.profile.viewholder.LoadingViewHolder
import fr.synonia.auth.ui.profile.viewholder.MenuItemViewHolder
import fr.synonia.auth.ui.profile.viewholder.NewsletterViewHolder

class ProfileAdapter(
    user: APIUser?,
    menuItems: List<ProfileMenuItem>,
    subscriptions: List<APISubscription>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * onCreateViewHolder turns any code it does not list, including the -1 from
         * getItemViewType, into a loading row.
         */
        const val VIEW_TYPE_LOADING = 1
        const val VIEW_TYPE_NEWSLETTER = 2
        const val VIEW_TYPE_ITEM_MENU = 3
        const val VIEW_TYPE_DISCONNECT = 4
        const val VIEW_TYPE_DELETE = 5
    }

    /**
     * A holder gets the callback's current value when it is bound, so a row bound before a setter
     * call keeps what it got then, possibly null.
     */
    private var menuClickListener : ((ProfileMenuItem) -> Unit)? = null
    private var subscriptionClickListener : ((APISubscription, Boolean) -> Unit)? = null
    private var disconnectClickListener : (() -> Unit)? = null
    private var deleteClickListener : (() -> Unit)? = null

    var user = user

    var menuItems = menuItems

    var subscriptions : List<APISubscription>? = subscriptions

    /**
     * Each of these row indexes is -1 while its section is absent.
     */
    private var loadingPosition = -1
    private var subscriptionsStart = -1
    private var menuItemsStart = -1
    private var disconnectPosition = -1
    private var deletePosition = -1

    init {
        updatePositions()
    }

    fun setMenuClickListener(listener: (ProfileMenuItem) -> Unit) {
        menuClickListener = listener
    }

    fun setSubscriptionClickListener(listener: (APISubscription, Boolean) -> Unit) {
        subscriptionClickListener = listener
    }

    fun setDisconnectClickListener(listener: () -> Unit) {
        disconnectClickListener = listener
    }

    fun setDeleteClickListener(listener: () -> Unit) {
        deleteClickListener = listener
    }

    // Rows: a loading row or the subscriptions, then the menu items, then the disconnect and delete rows
    private fun updatePositions() {
        subscriptions?.let {
            loadingPosition = -1
            subscriptionsStart = 0
            menuItemsStart = it.size
        } ?: run {
            // A null subscriptions list means the subscriptions are still loading, so one loading
            // row at 0 pushes the menu to start at 1.
            loadingPosition = 0
            subscriptionsStart = -1
            menuItemsStart = 1
        }

        // With 3 subscriptions and 4 menu items, rows 0-2 are subscriptions, 3-6 are menu items, 7
        // is disconnect and 8 is delete.
        disconnectPosition = menuItemsStart + menuItems.size
        deletePosition = disconnectPosition + 1
    }

    fun updateData(newUser: APIUser, newMenuItems: List<ProfileMenuItem>, newSubscriptions: List<APISubscription>?) {
        user = newUser
        menuItems = newMenuItems
        subscriptions = newSubscriptions
        updatePositions()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // This is checked first because with no subscriptions subscriptionsStart is -1, so the
            // newsletter range would also cover row 0.
            position == loadingPosition -> VIEW_TYPE_LOADING
            position >= subscriptionsStart && position < menuItemsStart -> VIEW_TYPE_NEWSLETTER
            position >= menuItemsStart && position < disconnectPosition -> VIEW_TYPE_ITEM_MENU
            position == disconnectPosition -> VIEW_TYPE_DISCONNECT
            position == deletePosition -> VIEW_TYPE_DELETE
            else -> -1
        }
    }

    fun hideLoading() {
        // An empty list, not null, drops the loading row and adds no subscription rows, so the
        // menu moves up to row 0.
        subscriptions = emptyList()
        updatePositions()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The count is the two fixed rows plus the subscription rows, or 1 for the loading row
        // while subscriptions is null; null with 4 menu items gives 7.
        return 2 + (subscriptions?.count() ?: 1) + menuItems.count()
    }

    /**
     * A row's index into its list is its position minus its section start; a newsletter row stays
     * unbound while user is null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MenuItemViewHolder ->
                holder.bind(menuItems[position - menuItemsStart], menuClickListener)

            is NewsletterViewHolder ->
                user?.let { currentUser -> subscriptions?.get(position - subscriptionsStart)?.let { subscription -> holder.bind(currentUser, subscription, subscriptionClickListener)} }

            is DisconnectViewHolder ->
                holder.bind(disconnectClickListener)

            is DeleteAccountViewHolder ->
                holder.bind(deleteClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return when (viewType) {
            VIEW_TYPE_ITEM_MENU ->
                MenuItemViewHolder(parent)
            VIEW_TYPE_NEWSLETTER ->
                NewsletterViewHolder(parent)
            VIEW_TYPE_DISCONNECT ->
                DisconnectViewHolder(parent)
            VIEW_TYPE_DELETE ->
                DeleteAccountViewHolder(parent)
            else ->
                LoadingViewHolder(parent)
        }
    }
}
