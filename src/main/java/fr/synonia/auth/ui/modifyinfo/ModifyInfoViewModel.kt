/*
 * Drives the screen for reading and editing user info through one LiveData of ModifyInfoStatus.
 * Construction publishes any cached user at once, then fetches the user from the network, and
 * modifyInfo sends an update. Both requests run in GlobalScope and switch to the main thread
 * before writing the result to AuthSharedPref. They then publish a result or error status and
 * immediately follow it with a neutral status.
 */
package fr.synonia.auth.ui.modifyinfo

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.di.AuthKoinComponent
import fr.synonia.auth.network.ApiErrorResult
import fr.synonia.auth.network.ApiValueResult
import api.user.UserApi as AccountApi
import fr.synonia.auth.network.model.APIUserInfo
import fr.synonia.auth.network.safeCallApi
import fr.synonia.auth.setting.AuthSharedPref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ModifyInfoViewModel(val context: Context,
                                   private val accountApi: AccountApi,
                                   private val authSharedPref: AuthSharedPref): ViewModel(), AuthKoinComponent {

    /**
     * Each outcome is set as a one-shot status followed at once by ModifyInfoNeutralStatus. An
     * observer that is inactive at that moment only ever sees the neutral value.
     */
    val screenStatus = MutableLiveData<ModifyInfoStatus>()

    init {
        //try first in cache, and then try to refresh from network
        authSharedPref.getUser()?.info?.let {
            screenStatus.value = ModifyInfoAPIReadSuccessStatus(it)
        }

        // Runs even on a cache hit, so the cached read status can be followed by a fresher one
        // from the network.
        fetchUser()
    }

    private fun fetchUser() {
        GlobalScope.launch {
            // Requires DalnoNo.userToken to be set; a null token throws here.
            val result = safeCallApi(context, accountApi.getUser(DalnoNo.idSite,
                DalnoNo.userToken!!, "1.1"))
            // LiveData.value may only be set on the main thread, hence the switch before touching
            // screenStatus.
            withContext(Dispatchers.Main) {
                when {
                    result is ApiValueResult -> {
                        // The cache is written before the status is published, so an observer that
                        // reads AuthSharedPref on this status sees the new user.
                        authSharedPref.setUser(result.data)
                        screenStatus.value =
                            ModifyInfoAPIReadSuccessStatus(result.data.info!!)
                        screenStatus.value = ModifyInfoNeutralStatus()
                    }
                    result is ApiErrorResult -> {
                        screenStatus.value = ModifyInfoApiErrorStatus(result.error)
                        // reset status to neutral status
                        screenStatus.value = ModifyInfoNeutralStatus()
                    }
                }
            }
        }
    }

    fun modifyInfo(info: APIUserInfo) {
        // Busy is set synchronously, so modifyInfo must be called on the main thread.
        screenStatus.value = ModifyInfoBusyStatus()
        GlobalScope.launch {
            val res = safeCallApi(context, accountApi.updateUserInfo(DalnoNo.idSite, info,
                DalnoNo.userToken!!, "1.1"))
            withContext(Dispatchers.Main) {
                when (res) {
                    is ApiValueResult -> {
                        authSharedPref.updateUserInfo(res.data)
                        screenStatus.value = ModifyInfoAPIWriteSuccessStatus(res.data)
                        screenStatus.value = ModifyInfoNeutralStatus()
                        // The tagger gets the user read back from the cache after updateUserInfo
                        // ran, and tagging is skipped when no user is cached.
                        val user = authSharedPref.getUser()
                        if (user != null) {
                            DalnoNo.tagger?.tagScreenModifyInfo(user)
                        }
                    }
                    is ApiErrorResult -> {
                        screenStatus.value = ModifyInfoApiErrorStatus(res.error)
                        // reset status to neutral status
                        screenStatus.value = ModifyInfoNeutralStatus()
                    }
                }
            }
        }
    }
}
