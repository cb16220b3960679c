/*
 * Models the current user's session two ways: observable streams for screens to follow, and
 * getters that return the value at the moment of the call. Listeners added here get the
 * SessionListener events.
 */
package app.session

import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.StateFlow
import java.util.Date

/**
 * The logged-in user's state, observable, and the listeners told of its changes.
 */
interface SessionProvider {
    val loggedFlow: LiveData<Boolean>
    val isUserCurrentlyLogged: Boolean
    /**
     * The gender is an Int in this stream, but getCurrentGender returns a String.
     */
    val userGender: StateFlow<Int>
    val currentSubscriptions: List<Int>
    val userSubscriptions: LiveData<List<Int>?>
    val userIdFlow: LiveData<Int?>
    val userFirstName: LiveData<String?>
    val userLastName: LiveData<String?>
    val userBirthdate: LiveData<Date?>

    fun getCurrentUserId(): String?

    fun getCurrentFirstName(): String?

    fun getCurrentLastName(): String?

    fun getCurrentBirthdate(): Date?

    fun getCurrentGender(): String

    fun addSessionListener(listener: SessionListener)

    fun removeSessionListener(listener: SessionListener)
}
