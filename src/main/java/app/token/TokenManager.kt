package app.token

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

/**
 * The device's push token from Firebase Cloud Messaging; a forced refresh drops the current token
 * so that a new one is issued.
 */
class TokenManager private constructor() {

    fun getToken(forceRefresh: Boolean): Task<String> {
        val messaging = FirebaseMessaging.getInstance()
        if (!forceRefresh) return messaging.token
        return messaging.deleteToken().continueWithTask { messaging.token }
    }

    companion object {
        private val instance = TokenManager()

        @JvmStatic
        fun getInstance(): TokenManager = instance
    }
}
