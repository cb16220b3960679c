/*
 * Stores the bound service's interface on the tracker before registering its callback, so
 * registration sees the new interface; disconnecting clears it.
 */
package app.invalidation

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class InvalidationServiceConnection(val tracker: MultiInstanceClient) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val s = InvalidationServiceStub.asInterface(service)
        val t = tracker
        t.invalidationService = s
        MultiInstanceClient.registerCallback(t)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        tracker.invalidationService = null
    }
}
