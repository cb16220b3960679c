/*
 * Drives the profile screen by publishing ProfileStatus values through screenStatus: load shows
 * the cached user at once, then refreshUserData fetches the user and the site subscriptions from
 * the account API. Network calls run in GlobalScope coroutines and switch to Dispatchers.Main
 * before they touch preferences or LiveData. Menu rows, logout, confirmed deletion and
 * subscription toggles each end in a navigation, a new status or a logout. Every API call reads
 * DalnoNo.userToken with !!, so it throws when no user is logged in.
 */
package fr.synonia.auth.ui.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.Navigation
import fr.synonia.auth.R
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.network.ApiErrorResult
import fr.synonia.auth.network.ApiValueResult
import api.user.UserApi as AccountApi
import fr.synonia.auth.network.model.APIParamSubscription
import fr.synonia.auth.network.model.APIParamUserSubscription
import fr.synonia.auth.network.model.APISubscription
import fr.synonia.auth.network.model.APIUser
import fr.synonia.auth.network.safeCallApi
import fr.synonia.auth.setting.AuthSharedPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel(
        val context: Context,
        private val accountApi: AccountApi,
        private val authSharedPref: AuthSharedPref
) : ViewModel(), AuthKoinComponent {

    /**
     * Set only on the main thread. The coroutine results reach it inside
     * withContext(Dispatchers.Main), and the click handlers are expected to run on the UI thread.
     */
    val screenStatus = MutableLiveData<ProfileStatus>()
    /**
     * Built once from string resources. Each row's id is one of the companion constants that
     * onAction switches on.
     */
    private val menuItems: List<ProfileMenuItem>
    /**
     * Holds the last subscription list from the site. It is replaced whole on each successful
     * refresh and stays empty until one succeeds.
     */
    private val subscriptions = ArrayList<APISubscription>()

    init {
        menuItems = listOf(
                ProfileMenuItem(context.getString(R.string.dalnono_profile_modify_my_info), MENU_MODIFY_INFO),
                ProfileMenuItem(context.getString(R.string.dalnono_profile_modify_my_email), MENU_MODIFY_EMAIl),
                ProfileMenuItem(context.getString(R.string.dalnono_profile_change_password), MENU_CHANGE_PASSWORD)
        )
    }

    /**
     * Runs the two requests one after the other, then handles the user result first. A user error
     * emits ProfileErrorStatus and ignores the subscription result. A user success emits the
     * screen with null subscriptions, then again with the list once that call succeeds.
     */
    private fun refreshUserData() {
        GlobalScope.launch {
            val result = safeCallApi(context, accountApi.getUser(DalnoNo.idSite, DalnoNo.userToken!!, "1.1"))
            val resultSub = safeCallApi(context, accountApi.getSiteSubscriptions(DalnoNo.idSite, "1.1"))
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiValueResult -> {
                        authSharedPref.setUser(result.data)
                        screenStatus.value = ProfileSuccessStatus(result.data, menuItems, null)
                    }
                    is ApiErrorResult -> {
                        screenStatus.value = ProfileErrorStatus(result.error)
                        // Leaves withContext only, so a successful subscription response is
                        // dropped.
                        return@withContext
                    }
                }
                when (resultSub) {
                    is ApiValueResult -> {
                        subscriptions.clear()
                        subscriptions.addAll(resultSub.data);

                        val user = authSharedPref.getUser()!!;
                        screenStatus.value = ProfileSuccessStatus(user, menuItems, subscriptions)
                    }
                    is ApiErrorResult -> screenStatus.value = ProfileErrorStatus(resultSub.error)
                }
            }
        }
    }

    /**
     * On success the session is cleared before ProfileDeletedStatus is emitted. On failure the
     * session is kept and an error status is shown.
     */
    fun deleteUser() {
        GlobalScope.launch {
            val result = safeCallApi(context, accountApi.deleteUser(DalnoNo.idSite, DalnoNo.userToken!!, "1.1"))
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiValueResult -> {
                        DalnoNo.logout()
                        screenStatus.value = ProfileDeletedStatus()
                    }
                    is ApiErrorResult -> screenStatus.value = ProfileErrorStatus(result.error)
                }
            }
        }
    }

    fun disconnectUser() {
        DalnoNo.logout();
    }

    /**
     * The disconnect row: logs out and closes the profile, as a deletion does.
     */
    fun onLogout() {
        DalnoNo.tagger?.tagClickProfileDisconnect()
        disconnectUser()
        // Sets the value directly, so this must be called on the main thread.
        screenStatus.value = ProfileDeletedStatus()
    }

    /**
     * The delete row: asks for confirmation in [context] (the profile's activity), then deletes.
     */
    fun onDeleteAccount(context: Context) {
        DalnoNo.tagger?.tagClickProfileDelete()
        // A result is tagged only when a button is pressed. Dismissing the dialog with back or an
        // outside touch tags nothing and deletes nothing.
        AlertDialog.Builder(context)
            .setTitle(R.string.dalnono_profile_delete_confirm_title)
            .setMessage(R.string.dalnono_profile_delete_confirm_content)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                DalnoNo.tagger?.tagClickProfileDeleteResult(true)
                deleteUser()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> DalnoNo.tagger?.tagClickProfileDeleteResult(false) }
            .show()
    }

    /**
     * A menu row: opens its screen in the navigation of [context] (the profile's activity).
     */
    fun onAction(context: Context, action: ProfileMenuItem) {
        // Any id other than these two, MENU_MODIFY_INFO included, opens the info form.
        val directions = when (action.idAction) {
            MENU_MODIFY_EMAIl -> ProfileFragmentDirections.actionProfileFragmentToModifyEmailFragment()
            MENU_CHANGE_PASSWORD -> ProfileFragmentDirections.actionProfileFragmentToModifyPasswordFragment()
            else -> ProfileFragmentDirections.actionProfileFragmentToModifyInfoFragment()
        }
        // The cast throws unless context is an Activity, and findNavController throws if that
        // activity has no dalnonoNavHost controller.
        Navigation.findNavController(context as Activity, R.id.dalnonoNavHost).navigate(directions)
    }

    /**
     * The completion cell: opens the info form.
     */
    fun loadEditInfo(context: Context) {
        // first cannot fail here, because menuItems always contains the MENU_MODIFY_INFO row.
        onAction(context, menuItems.first { it.idAction == MENU_MODIFY_INFO })
    }

    /**
     * Shows the cached user before any network call. getUser()!! throws if no user is stored.
     */
    fun load() {
        //Affichage des données en cache
        val user = authSharedPref.getUser()!!
        screenStatus.value = ProfileSuccessStatus(user, menuItems, null)

        //Appel API
        refreshUserData()
    }

    /**
     * Sends one id/flag pair. On success it stores the returned data and re-emits the stored user
     * with the subscriptions list as left by the last refresh, which this method does not reload.
     */
    fun setSubscription(id : Int, sub : Boolean) {
        GlobalScope.launch {
            val paramSubscription = APIParamSubscription(listOf(APIParamUserSubscription(id, sub)));
            val result = safeCallApi(context, accountApi.setUserSubscriptions(DalnoNo.idSite, paramSubscription, DalnoNo.userToken!!, "1.1"))
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiValueResult -> {
                        authSharedPref.updateUserSub(result.data)
                        DalnoNo.tagger?.tagScreenModifyInfo(authSharedPref.getUser()!!);
                        val user = authSharedPref.getUser()!!
                        screenStatus.value = ProfileSuccessStatus(user, menuItems, subscriptions)
                    }
                    is ApiErrorResult -> {
                        screenStatus.value = ProfileErrorStatus(result.error)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The ids must stay distinct, since onAction's when and loadEditInfo's lookup both match
         * on them.
         */
        const val MENU_MODIFY_INFO = 1
        const val MENU_MODIFY_EMAIl = 2
        const val MENU_CHANGE_PASSWORD = 3
    }

}
