package app.cast2

import android.content.Context
import app.main.MainViewModel
import app.popup.Hidden
import androidx.compose.runtime.State
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManager

/**
 * Exposes cast routes, the selected device and the casting flag as LiveData. It registers itself
 * as a cast state listener when created.
 */
public class CastViewModel(context: Context) : ViewModel(), CastStateListener {
    internal val mediaRouter: MediaRouter = MediaRouter.getInstance(context)
    internal val _castRouteList = MutableLiveData<List<MediaRouter.RouteInfo>>()
    public val castRouteList: LiveData<List<MediaRouter.RouteInfo>> = _castRouteList

    internal val _selectedDevice = MutableLiveData<String>()
    public val selectedDevice: LiveData<String> = _selectedDevice

    private val selectedCastRouteMutable = MutableLiveData<MediaRouter.RouteInfo>()
    public val selectedCastRoute: LiveData<MediaRouter.RouteInfo> = selectedCastRouteMutable

    private val castingMutable = MutableLiveData<Boolean>(false)
    public val isCasting: LiveData<Boolean> = castingMutable
    public val isCastingAvailable: Boolean = true

    internal val sessionManager: SessionManager

    private val castContext: CastContext = CastContext.getSharedInstance(context)
    private var castRouteCallback: MediaRouter.Callback? = null

    init {
        castContext.addCastStateListener(this)
        sessionManager = castContext.sessionManager
        // This is only a starting snapshot. Later changes arrive only after setCastSession
        // registers a callback.
        val castRouteList: MutableList<MediaRouter.RouteInfo> = mutableListOf()
        castRouteList.addAll(mediaRouter.routes)
        _castRouteList.setValue(castRouteList)
        // The selected device starts as the id of whatever route the router has selected now.
        _selectedDevice.setValue(mediaRouter.selectedRoute.id)
    }

    public fun getCastDevice(route: MediaRouter.RouteInfo): CastDevice? {
        return CastDevice.getFromBundle(route.extras)
    }

    public fun setSelectedRoute(castRoute: MediaRouter.RouteInfo) {
        selectedCastRouteMutable.setValue(castRoute)
    }

    /**
     * Only CONNECTED counts as casting. CONNECTING and unknown states report false.
     */
    override fun onCastStateChanged(state: Int) {
        when (state) {
            CastState.NO_DEVICES_AVAILABLE -> castingMutable.setValue(false)
            CastState.NOT_CONNECTED -> castingMutable.setValue(false)
            CastState.CONNECTING -> castingMutable.setValue(false)
            CastState.CONNECTED -> castingMutable.setValue(true)
            else -> castingMutable.setValue(false)
        }
    }

    public fun selectRoute(route: MediaRouter.RouteInfo) {
        // Selecting the route that is already selected does nothing.
        if (mediaRouter.selectedRoute == route) {
            return
        }
        mediaRouter.selectRoute(route)
    }

    public fun endSession() {
        // Falls back to the default route first. The true argument asks the SDK to stop casting on
        // the receiver as well.
        mediaRouter.selectRoute(mediaRouter.defaultRoute)
        sessionManager.endCurrentSession(true)
    }

    /**
     * The answer "no" to the sleep timer question: the device kept by [onCastDeviceSelected] is
     * selected now, and playback switches to it.
     */
    public fun switchAction() {
        selectedCastRoute.value?.let { selectRoute(it) }
    }

    /**
     * The answer "yes" to the sleep timer question: the timer goes on and the app does not cast;
     * the session on [route]'s device, if one runs, ends, and the kept route is dropped.
     */
    public fun stopCasting(route: State<MediaRouter.RouteInfo?>) {
        if (route.value != null && castingMutable.value == true) {
            endSession()
        }
        selectedCastRouteMutable.value = null
    }

    /**
     * Each call replaces the previous callback. A callback also removes itself once it accepts a
     * route selection.
     */
    public fun setCastSession() {
        val routeSelector: MediaRouteSelector = MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
            .build()

        castRouteCallback?.let { mediaRouter.removeCallback(it) }
        val callback = CastRouteCallback(this)
        castRouteCallback = callback
        mediaRouter.addCallback(
            routeSelector,
            callback,
            MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN
        )
    }

    override fun onCleared() {
        castContext.removeCastStateListener(this)
        castRouteCallback?.let { mediaRouter.removeCallback(it) }
        castRouteCallback = null
        super.onCleared()
    }

    /**
     * A Cast device picked in the cast sheet. While a sleep timer runs, the route is only kept and
     * the main screen asks first (the Hidden popup state shows that question); otherwise the route
     * is selected at once.
     */
    public fun onCastDeviceSelected(route: MediaRouter.RouteInfo, isTimerOn: Boolean, mainViewModel: MainViewModel) {
        if (isTimerOn) {
            setSelectedRoute(route)
            mainViewModel.showDialog(Hidden)
        } else {
            selectRoute(route)
        }
    }
}
