/*
 * Removes a dead client's cookie from the service's `i` map, so broadcasts stop matching that
 * client.
 */
package app.invalidation

import android.os.RemoteCallbackList

import androidx.room.MultiInstanceInvalidationService

class CallbackList(val service: MultiInstanceInvalidationService) :
    RemoteCallbackList<DirectPlayerKt>() {
    override fun onCallbackDied(callback: DirectPlayerKt, cookie: Any) {
        service.i.remove(cookie as Int)
    }
}
