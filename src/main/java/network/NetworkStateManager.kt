/*
 * Tracks whether the device has internet as a StateFlow. The value is first read from the active
 * network at construction and read again on init. After that, a default-network callback updates
 * it until the callback is unregistered. The class also holds a loader flag that callers set for
 * the player.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the device is online, kept up to date by a network callback between
 * initNetworkStateManager and unregisterNetworkCallbackEvents.
 */
class NetworkStateManager(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val _connected = MutableStateFlow(readConnected())
    val connected: StateFlow<Boolean> = _connected

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Any available default network counts as online, without checking its capabilities.
        override fun onAvailable(network: Network) {
            _connected.value = true
        }

        override fun onLost(network: Network) {
            // Rereads instead of writing false, so a loss while another network already serves the
            // device keeps the value true.
            _connected.value = readConnected()
        }
    }

    /** Whether the player shows its loader while the stream waits for the network. */
    private val _playerLoader = MutableStateFlow(false)
    val playerLoader: StateFlow<Boolean> = _playerLoader

    fun isConnected(): Boolean = _connected.value

    fun setPlayerLoader(show: Boolean) {
        _playerLoader.value = show
    }

    fun initNetworkStateManager() {
        _connected.value = readConnected()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    fun unregisterNetworkCallbackEvents() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    private fun readConnected(): Boolean {
        // With no active network the capabilities are null, and the comparison with true yields
        // false.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
