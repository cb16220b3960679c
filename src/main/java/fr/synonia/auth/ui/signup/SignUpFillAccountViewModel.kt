/*
 * Drives the sign-up step where the user fills in profile info and picks subscriptions. load
 * stores the user and fetches the site's subscription list; fillInfo later sends the info, then
 * the chosen subscriptions, with that user's token. Network calls run in GlobalScope, and results
 * reach the screen through screenStatus on the main thread while also being kept in tempUser,
 * subscriptions and AuthSharedPref. load must run before fillInfo because tempUser is lateinit.
 */
package fr.synonia.auth.ui.signup

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.network.ApiErrorResult
import fr.synonia.auth.network.ApiValueResult
import api.user.UserApi as AccountApi
import fr.synonia.auth.network.model.APIParamSubscription
import fr.synonia.auth.network.model.APIParamUserSubscription
import fr.synonia.auth.network.model.APISubscription
import fr.synonia.auth.network.model.APIUser
import fr.synonia.auth.network.model.APIUserInfo
import fr.synonia.auth.network.safeCallApi
import fr.synonia.auth.setting.AuthSharedPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignUpFillAccountViewModel(val context: Context,
                                 private val accountApi: AccountApi,
                                 private val authSharedPref: AuthSharedPref) : ViewModel(), AuthKoinComponent {

    val screenStatus: MutableLiveData<SignUpFillAccountStatus> = MutableLiveData()
    /**
     * Set only by load; fillInfo reads its apiToken and updates its info.
     */
    private lateinit var tempUser: APIUser

    /**
     * Replaced wholesale on each successful load, so repeated loads don't duplicate entries.
     */
    internal val subscriptions: MutableList<APISubscription> = ArrayList()


    private fun loadSubscriptions() {
        GlobalScope.launch {
            val reponse = accountApi.getSiteSubscriptions(DalnoNo.idSite, "1.1")
            val result = safeCallApi(context, reponse)
            // LiveData.value may only be set on the main thread, so the switch comes before the
            // list and screenStatus are touched.
            withContext(Dispatchers.Main) {
                if (result is ApiValueResult) {
                    subscriptions.clear()
                    subscriptions.addAll(result.data!!)
                    screenStatus.value = SignUpFillAccountGetSubsStatus(subscriptions)
                } else if (result is ApiErrorResult) {
                    screenStatus.value = SignUpFillAccountErrorStatus(result.error)
                }
            }
        }
    }

    fun fillInfo(info: APIUserInfo, userSubs: List<APIParamUserSubscription>){
        // Set directly rather than posted, so fillInfo must be called from the main thread.
        screenStatus.value = SignUpFillAccountBusyStatus()

        GlobalScope.launch {
            // update user info
            val response = accountApi.updateUserInfo(DalnoNo.idSite, info, tempUser.apiToken!!, "1.1")
            val result = safeCallApi(context, response)
            if (result is ApiValueResult) {
                tempUser.info = result.data
                withContext(Dispatchers.Main) {
                    screenStatus.value = SignUpFillAccountSuccessStatus(result.data)
                }
            } else if (result is ApiErrorResult) {
                withContext(Dispatchers.Main) {
                    screenStatus.value = SignUpFillAccountErrorStatus(result.error)
                }
            }
            // Runs whatever the info call returned, so on failure the stored user keeps its
            // previous info; the subscription call below also runs either way.
            authSharedPref.setUser(tempUser);

            // update user subscriptions
            val response2 = accountApi.setUserSubscriptions(DalnoNo.idSite, APIParamSubscription(userSubs), tempUser.apiToken!!, "1.1")
            val result2 = safeCallApi(context, response2)
            if (result2 is ApiValueResult) {
                // Only a successful subscription result is stored; a failure here is not reported
                // to screenStatus.
                authSharedPref.updateUserSub(result2.data)
            }

            // Tagging
            val user2 =  authSharedPref.getUser()
            user2?.let {
                DalnoNo.tagger?.tagScreenSignUpInfo(it)
            }
        }

    }

    fun load(user: APIUser) {
        tempUser = user
        loadSubscriptions()
    }

}
