/*
 * Keeps the current user as Gson JSON under the key "user" in private preferences, and derives
 * login state and token from it. Each update method reads that user, changes one field and saves
 * it through setUser, doing nothing when no user is stored. After writing, setUser and signOut ask
 * the tagger, if one is set, to refresh its user id.
 */
package fr.synonia.auth.setting

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.network.model.APIUser
import fr.synonia.auth.network.model.APIUserInfo
import fr.synonia.auth.network.model.APIUserSubscription

class AuthSharedPref(context: Context) {

    private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences("authSettings", Context.MODE_PRIVATE)
    /**
     * All writers share this one editor; each apply makes the change visible to later reads at
     * once and writes to disk in the background.
     */
    private val editor: SharedPreferences.Editor = prefs.edit().apply { apply() }

    companion object {
    }

    @Synchronized fun setUser(user: APIUser?) {
        editor.remove("user")
        editor.putString("user", Gson().toJson(user, APIUser::class.java))
        editor.apply()
        DalnoNo.tagger?.updateUserId()
    }

    @Synchronized fun getUser(): APIUser? {
        return prefs.getString("user", null)?.let {
            Gson().fromJson(it, APIUser::class.java)
        }
    }

    fun isLogged(): Boolean {
        val apiToken = getUser()?.apiToken

        // A stored user with a null or empty token counts as logged out.
        return !(apiToken === null || apiToken.isEmpty())
    }

    fun getApiToken(): String? {
        return getUser()?.apiToken
    }

    fun signOut() {
        editor.remove("user")
        editor.apply()
        DalnoNo.tagger?.updateUserId()
    }

    fun updateUserInfo(info: APIUserInfo) {
        val user = getUser() ?: return

        user.info = info

        setUser(user)
    }

    fun updateUserSub(subs: List<APIUserSubscription>) {
        val user = getUser() ?: return

        user.userSubscriptions = subs

        setUser(user)
    }
}
