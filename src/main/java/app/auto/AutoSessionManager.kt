package app.auto

import android.content.Context
import androidx.car.app.connection.CarConnection
import androidx.lifecycle.Observer

/**
 * Follows the connection to a car (Android Auto projection or Android Automotive): started with
 * the app, it tells the start-up and the downloads whether the app runs on a car's screen.
 */
class AutoSessionManager(context: Context) {

    private val carConnection = CarConnection(context)

    private var connectionType = CarConnection.CONNECTION_TYPE_NOT_CONNECTED

    private val observer = Observer<Int> { type ->
        connectionType = type ?: CarConnection.CONNECTION_TYPE_NOT_CONNECTED
    }

    /** True while a car shows the app. */
    val isCarUiMode: Boolean
        get() = connectionType != CarConnection.CONNECTION_TYPE_NOT_CONNECTED

    /** Starts following the car connection (on the main thread). */
    fun initCarConnection() {
        carConnection.type.observeForever(observer)
    }

    fun removeObserver() {
        carConnection.type.removeObserver(observer)
    }
}
