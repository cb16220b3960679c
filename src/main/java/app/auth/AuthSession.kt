/*
 * Mirrors the login state and profile fields held by DalnoNo into LiveData and StateFlow holders
 * that screens can observe, and passes login, logout and sign-up events on to registered
 * SessionListener objects. The holders are seeded when the object is built and reloaded only by
 * refreshData, or by ensureFailFastRefresh, which calls it. The getCurrent… methods read whatever
 * the holders last received, while getAuthBearer reads DalnoNo directly.
 */
package app.auth

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.session.SessionListener
import app.session.SessionProvider
import fr.synonia.auth.api.DalnoNo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.progress.ProgressUploader
import android.app.Activity
import java.util.Date

/**
 * Mirrors DalnoNo into observable holders. Each private holder is seeded from DalnoNo at
 * construction and reassigned only in refreshData, so the values stay stale until refreshData
 * runs.
 */
class AuthSession : KoinComponent, SessionProvider {

    /**
     * Resolved lazily through Koin on first access; nothing shown in this class reads it.
     */
    internal val progressUploader: ProgressUploader by inject()

    private val loggedState = MutableLiveData(DalnoNo.isLogged())

    override val loggedFlow: LiveData<Boolean> = loggedState

    /**
     * A LiveData with no value yet counts as logged out.
     */
    override val isUserCurrentlyLogged: Boolean
        get() = loggedFlow.value ?: false

    private val userTagState = MutableLiveData(DalnoNo.getUserTag())

    val userTag: LiveData<String?> = userTagState

    private val accountCompletionState = MutableLiveData(DalnoNo.getAccountCompletion())

    val completion: LiveData<Int> = accountCompletionState

    private val userMailState = MutableLiveData(DalnoNo.getUserEmail())

    val userMail: LiveData<String?> = userMailState

    private val genderMutableFlow = MutableStateFlow(DalnoNo.getUserGender())
    override val userGender: StateFlow<Int> = genderMutableFlow.asStateFlow()

    /**
     * Reads subscriptionsState at call time, so declaring it above that field is harmless; a null
     * list becomes an empty list.
     */
    override val currentSubscriptions: List<Int> get() = userSubscriptions.value ?: emptyList()

    private val subscriptionsState = MutableLiveData(DalnoNo.getUserSubscriptions())

    override val userSubscriptions: LiveData<List<Int>?> = subscriptionsState

    private val userIdState = MutableLiveData(DalnoNo.getUserId())

    override val userIdFlow: LiveData<Int?> = userIdState

    /**
     * The numeric id becomes text, so 42 gives "42", and no id gives null.
     */
    override fun getCurrentUserId(): String? {
        return userIdFlow.value?.toString()
    }

    private val firstNameState = MutableLiveData(DalnoNo.getUserFirstName())

    override val userFirstName: LiveData<String?> = firstNameState

    override fun getCurrentFirstName(): String? {
        return userFirstName.value
    }

    private val lastNameState = MutableLiveData(DalnoNo.getUserLastName())

    override val userLastName: LiveData<String?> = lastNameState

    override fun getCurrentLastName(): String? {
        return userLastName.value
    }

    private val birthdateState = MutableLiveData(DalnoNo.getUserBirthdate())

    override val userBirthdate: LiveData<Date?> = birthdateState

    override fun getCurrentBirthdate(): Date? {
        return userBirthdate.value
    }

    /**
     * Codes 1 and 2 map to "M" and "Mme"; any other code, such as 0, falls through to ".".
     */
    override fun getCurrentGender(): String {
        return when (userGender.value) {
            1 -> "M"
            2 -> "Mme"
            else -> "."
        }
    }

    /**
     * Kept private and read only by ensureFailFastRefresh, so updating it triggers nothing else.
     */
    private val authToken = MutableLiveData(DalnoNo.getUserToken())

    /**
     * Property initializers and this block run in declaration order, so sessionListeners below is
     * not yet assigned while this block runs.
     */
    init {
        DalnoNo.setAppLoginListener(AppLoginListener(this))
    }

    /**
     * A set, so adding the same listener twice keeps one entry and it is notified once per event.
     */
    private val sessionListeners = mutableSetOf<SessionListener>()

    /**
     * Calls each registered listener in turn with the same id.
     */
    internal fun notifyLoginListeners(userId: String) {
        sessionListeners.forEach { it.onUserLoggedIn(userId) }
    }

    internal fun notifyLogoutListeners() {
        sessionListeners.forEach { it.onUserLoggedOut() }
    }

    override fun addSessionListener(listener: SessionListener) {
        sessionListeners.add(listener)
    }

    override fun removeSessionListener(listener: SessionListener) {
        sessionListeners.remove(listener)
    }

    fun notifySignUp() {
        sessionListeners.forEach { it.onUserSignedUp() }
    }


    /**
     * Reads the token straight from DalnoNo rather than authToken, so it does not depend on
     * refreshData having run.
     */
    fun getAuthBearer(): String {
        return "Bearer " + DalnoNo.getUserToken()
    }

    fun showAccount(activity: Activity) {
        DalnoNo.displayProfile(activity)
    }

    /**
     * Reloads the session. A session that reads as logged in but holds no token can't
     * authenticate any request: [onFailure] is told at once, before the screen's calls fail.
     */
    fun ensureFailFastRefresh(onFailure: () -> Unit) {
        refreshData()
        // Runs after refreshData so both values are current; a null or empty token, such as "",
        // while logged is true calls onFailure, while a null logged value counts as not logged.
        if (loggedState.value == true && authToken.value.isNullOrEmpty()) onFailure()
    }

    /**
     * Reloads every field from DalnoNo. The gender StateFlow emits only when the new value differs
     * from the current one.
     */
    fun refreshData() {
        // Assigning LiveData.value must happen on the main thread, and unlike the gender
        // StateFlow, every assignment notifies observers even when the value is unchanged.
        loggedState.value = DalnoNo.isLogged()
        accountCompletionState.value = DalnoNo.getAccountCompletion()
        genderMutableFlow.value = DalnoNo.getUserGender()
        userTagState.value = DalnoNo.getUserTag()
        userMailState.value = DalnoNo.getUserEmail()
        userIdState.value = DalnoNo.getUserId()
        authToken.value = DalnoNo.getUserToken()
        subscriptionsState.value = DalnoNo.getUserSubscriptions()
        firstNameState.value = DalnoNo.getUserFirstName()
        lastNameState.value = DalnoNo.getUserLastName()
        birthdateState.value = DalnoNo.getUserBirthdate()
    }
}
