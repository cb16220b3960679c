/*
 * Registers clients under a name with a fresh id and relays invalidated table names to the other
 * callbacks registered under the same name. Every operation locks on the callback list `j`, which
 * also guards the counter `h` and the id-to-name map `i`.
 */
package app.invalidation

import android.os.RemoteException

import androidx.room.MultiInstanceInvalidationService

class InvalidationServiceBinder(val service: MultiInstanceInvalidationService) : InvalidationServiceStub() {
    override fun registerCallback(callback: DirectPlayerKt, name: String?): Int {
        if (name == null) return 0
        synchronized(service.j) {
            // The counter is raised before registering and lowered again on failure, so a refused
            // callback returns 0 and uses up no id.
            var id = service.h + 1; service.h = id
            return if (service.j.register(callback, id)) { service.i[id] = name; id } else { service.h--; 0 }
        }
    }

    override fun unregisterCallback(callback: DirectPlayerKt, id: Int) {
        synchronized(service.j) { service.j.unregister(callback); service.i.remove(id) }
    }

    override fun broadcastInvalidation(id: Int, tables: Array<String>) = synchronized(service.j) {
        val own = service.i[id] ?: return@synchronized
        val count = service.j.beginBroadcast()
        try {
            for (i in 0 until count) {
                val cookie = service.j.getBroadcastCookie(i) as Int
                val other = service.i[cookie]
                // Skips the sender and callbacks with a different name, e.g. id 2 named x reaches
                // id 3 named x but not id 4 named y; remote failures are ignored.
                if (id != cookie && own == other) {
                    try { (service.j.getBroadcastItem(i) as DirectPlayerKt).onInvalidation(tables) }
                    catch (e: RemoteException) {}
                }
            }
        } finally { service.j.finishBroadcast() }
    }
}
