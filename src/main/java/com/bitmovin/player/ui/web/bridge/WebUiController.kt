/*
 * Hosts a transparent WebView that loads a bundled HTML page, passing UI script and style URLs in
 * its query, and connects that page to a player. Events from the attached player (playback and
 * cast) and from uiEventEmitter (fullscreen) go through sendOrQueueEvent. It holds them in
 * pendingEvents until the page calls uiReady, then sends them in order as fireEvent scripts. The
 * page calls back through a JavascriptBridge registered under the name Android, which is rebuilt
 * on each attachPlayer. Visibility is decided by the state handler and applied by
 * setInternalUiVisible; attachPlayer loads the page, and release tears everything down and leaves
 * the WebView null.
 */
package com.bitmovin.player.ui.web.bridge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.UiConfig.WebUi
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.internal.InternalEventEmitter
import com.bitmovin.player.core.internal.JsonConverter
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.ui.CustomMessageHandler
import com.bitmovin.player.ui.web.attributes.WebUiComponents
import com.google.android.gms.cast.framework.CastContext
import java.util.Collections
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

internal class WebUiController(
    private val context: Context,
    private val userInterfaceApi: UserInterfaceApi,
    private val uiEventEmitter: InternalEventEmitter,
    private val parentCoroutineScope: BitmovinCoroutineScope,
    private val removeFromPlayerView: (WebView) -> Unit,
    private val addToPlayerView: (WebView) -> Unit,
    private val mainHandler: Handler,
    private val shouldRequestFocus: Boolean,
) : WebUiCallbacks {

    private val webViewFactory = WebUiComponents.createViewFactory()
    /**
     * Null once release has run; every use goes through a null check, so later calls do nothing
     * or, for scripts, emit a Warning event.
     */
    private var webView: WebView? = webViewFactory.createWebView(context)
    private var player: Player? = null
    private var javascriptBridge: JavascriptBridge? = null

    /**
     * Set by uiReady and cleared by release; while false, every event is queued instead of sent.
     */
    private var uiReady = false
    /**
     * Offsets reported through setUiSizes, used by getUiTopPosition and getUiBottomPosition.
     */
    private var uiTopOffset = 0.0
    private var uiBottomOffset = 0.0

    /**
     * The cast map is subscribed on the attached player and the UI map on uiEventEmitter; both are
     * filled in initEventHandlers.
     */
    private val castEventHandlers: HashMap<KClass<out Event>, (Event) -> Unit> = HashMap()
    private val uiEventHandlers = HashMap<KClass<out Event>, (Event) -> Unit>()
    /**
     * Synchronized list, so each add and removeAt runs under its lock; events leave in the order
     * they arrived.
     */
    private val pendingEvents = Collections.synchronizedList(ArrayList<Event>())

    /**
     * These hold the last accepted URLs: loadWebUi keeps the previous value when a config value is
     * null or fails isUrl, and release resets them to empty.
     */
    private var jsLocation = ""
    private var cssLocation = ""
    private var supplementalCssLocation = ""

    /**
     * Built while player is still null; attachPlayer hands it the player later through setEmitter,
     * and it applies visibility through setInternalUiVisible.
     */
    private val uiManager = webViewFactory.createUiStateHandler(
        parentCoroutineScope,
        player,
        ::setInternalUiVisible,
    )

    init {
        webView?.apply {
            background = null
            setBackgroundColor(Color.TRANSPARENT)

            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // Remote debugging of web contents is turned on only for debuggable builds.
            if (EnvironmentUtil.isDebuggable()) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            addToPlayerView(this)

            // JavaScript must be enabled for the page's scripts and for the evaluateJavascript
            // calls that deliver events.
            with(settings) {
                @SuppressLint("SetJavaScriptEnabled")
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
            }

            if (shouldRequestFocus) {
                requestFocus()
            }
        }

        // This must run first, because subscribeUiEvents only iterates uiEventHandlers, which
        // stays empty until initEventHandlers fills it.
        initEventHandlers()
        subscribeUiEvents()
    }

    /**
     * Forwarded to the state handler, which decides the final visibility and applies it through
     * setInternalUiVisible.
     */
    fun setUiVisible(isVisible: Boolean) {
        uiManager.setOverride(isVisible)
    }

    fun setUiEnabled(isEnabled: Boolean) {
        uiManager.setEnabled(isEnabled)
    }

    /**
     * Returns the bottom edge of the area used by the UI, or 0 if there is no WebView.
     */
    fun getUiBottomPosition(): Double {
        // Example: a top of 0, a height of 1080 and a bottom offset of 120 give 960.
        val webView = webView ?: return 0.0
        val top = webView.top
        return webView.height + top - uiBottomOffset
    }

    /**
     * Returns the top edge of the area used by the UI, or 0 if there is no WebView.
     */
    fun getUiTopPosition(): Double {
        // Example: a top of 0 and a top offset of 80 give 80.
        val webView = webView ?: return 0.0
        return webView.top + uiTopOffset
    }

    private fun loadWebUi(uiConfig: WebUi) {
        // Each location replaces the stored one only if it passes isUrl; otherwise the earlier
        // value stays, so URLs from a previous attach survive a config with invalid ones.
        val cssLocation = uiConfig.cssLocation?.takeIf { isUrl(it) }
        cssLocation?.let { this.cssLocation = it }

        val supplementalCssLocation = uiConfig.supplementalCssLocation?.takeIf { isUrl(it) }
        supplementalCssLocation?.let { this.supplementalCssLocation = it }

        val jsLocation = uiConfig.jsLocation?.takeIf { isUrl(it) }
        jsLocation?.let { this.jsLocation = it }

        // The page reads the three locations from query parameters, each passed through encodeUrl
        // before being appended.
        webView?.let { webView ->
            val url = FILE_URL +
                "?uicss=${this@WebUiController.cssLocation.encodeUrl()}" +
                "&uijs=${this@WebUiController.jsLocation.encodeUrl()}" +
                "&supplementaluicss=${this@WebUiController.supplementalCssLocation.encodeUrl()}"

            // The bridge is swapped in before the page loads; with no player,
            // createJavascriptBridge returns null, so the old bridge is only removed and disposed.
            replaceJavascriptInterface(webView, createJavascriptBridge(uiConfig), JAVASCRIPT_BRIDGE_IDENTIFIER)
            // WebView calls must happen on the main thread, so the load is posted through
            // mainHandler.
            ThreadingUtil.runOnMainThread(mainHandler) { loadUrl(webView, url) }
        }
    }

    private fun subscribeUiEvents() {
        uiEventHandlers.forEach { uiEventEmitter.on(it.key, it.value) }
    }

    private fun unsubscribeUiEvents() {
        uiEventHandlers.forEach { uiEventEmitter.off(it.key, it.value) }
    }

    private fun subscribeToPlayer() {
        // Does nothing without a player; attachPlayer sets player before calling this.
        val player = player ?: return
        castEventHandlers.forEach { player.on(it.key, it.value) }
    }

    private fun unsubscribeFromPlayer() {
        val player = player ?: return
        castEventHandlers.forEach { player.off(it.key, it.value) }
    }

    private fun sendOrQueueEvent(event: Event) {
        // An event is queued while the page is not ready and also while older events still wait,
        // so a new event never overtakes queued ones. Example: if two events are still pending, a
        // third is appended and sent only after them.
        val shouldQueueEvent = !uiReady || (pendingEvents.size > 0)
        if (shouldQueueEvent) {
            pendingEvents.add(event)
        } else {
            fireEventToWebUi(event)
        }
    }

    fun requestUiSizes() {
        // Called from uiReady after the queue is flushed; the script runs on the main thread
        // through mainHandler.
        runScriptOnMainThread("requestUiSizes();")
    }

    private fun forwardCastStarted(nativeEvent: Event) {
        // This handler is registered only for CastStarted, so the cast holds. A null device name
        // is replaced with "remote device" in a new event that keeps the original timestamp.
        nativeEvent as PlayerEvent.CastStarted

        val event = if (nativeEvent.deviceName != null) {
            nativeEvent
        } else {
            PlayerEvent.CastStarted("remote device").also { it.timestamp = nativeEvent.timestamp }
        }

        sendOrQueueEvent(event)
        // Follow up with a synthesized Ready event
        val readyEvent = PlayerEvent.Ready()
        sendOrQueueEvent(readyEvent)
    }

    private fun forwardCastStoppedAndReady(event: Event) {
        // Forward the CastStopped event followed by a synthesized Ready event
        sendOrQueueEvent(event)
        sendOrQueueEvent(PlayerEvent.Ready())
    }

    private fun forwardCastWaitingForDevice(nativeEvent: Event) {
        // As in forwardCastStarted, a null device name inside castPayload is replaced with "remote
        // device" on a copied event that keeps the timestamp; no Ready event follows here.
        nativeEvent as PlayerEvent.CastWaitingForDevice
        val event = if (nativeEvent.castPayload.deviceName != null) {
            nativeEvent
        } else {
            val newCastPayload = nativeEvent.castPayload.copy(deviceName = "remote device")
            nativeEvent.copy(newCastPayload).also { it.timestamp = nativeEvent.timestamp }
        }
        sendOrQueueEvent(event)
    }

    private fun fireEventToWebUi(event: Event) {
        // The event JSON is passed through encodeUrl and then quote, and the name from handlerName
        // is quoted. Both are then spliced into a fireEvent call that runs on the main thread.
        val json = JsonConverter.webUi.encodeToString(event)

        val eventName = handlerName(event)

        val handlerName = eventName.quote()

        val payload = json.encodeUrl().quote()

        runScriptOnMainThread("fireEvent($handlerName, $payload);")
    }

    fun release() {
        // Subscriptions are removed first so no handler queues events into the released
        // controller. Clearing uiReady means any later event is queued, not sent.
        unsubscribeFromPlayer()
        unsubscribeUiEvents()

        uiReady = false

        uiManager.dispose()
        // Detaching before destroy removes the view from its parent; webView then becomes null, so
        // later calls that need it do nothing.
        webView?.let {
            removeFromPlayerView(it)
            it.destroy()
            webView = null
        }

        javascriptBridge?.dispose()
        javascriptBridge = null

        jsLocation = ""
        cssLocation = ""
        supplementalCssLocation = ""
    }

    fun setCustomMessageHandler(handler: CustomMessageHandler?) {
        // With a null handler, this only removes any existing interface under the custom name.
        webView?.let { webView ->
            replaceJavascriptInterface(
                webView,
                handler?.javascriptInterface,
                CUSTOM_MESSAGE_JAVASCRIPT_BRIDGE_IDENTIFIER,
            )

            // Only set the webView once the interface has been set
            if (handler?.javascriptInterface != null) {
                handler.webView = webView
            }
        }
    }

    fun isWebUiVisible(): Boolean {
        // This also returns false after release, because webView is then null.
        return webView?.visibility == View.VISIBLE
    }

    fun attachPlayer(player: Player?, uiConfig: WebUi) {
        // Passing the same player returns early, so the page is not reloaded. Any other value,
        // null included, swaps subscriptions and reloads the page.
        if (this.player == player) {
            return
        }

        unsubscribeFromPlayer()

        this.player = player
        uiManager.setEmitter(player)

        player?.also { newPlayer ->
            subscribeToPlayer()
        }

        // A player that is already casting when attached gets a CastStarted event built here. It
        // uses the current cast session's device name, or "remote device" when none is known.
        player?.let { newPlayer ->
            if (newPlayer.isCasting) {
                val deviceName =
                    CastContext.getSharedInstance(context)
                        .sessionManager
                        .currentCastSession
                        ?.castDevice
                        ?.friendlyName
                        ?: "remote device"
                val castStartedEvent = PlayerEvent.CastStarted(deviceName)

                // Synthesize a CastStarted event when the player is already casting
                sendOrQueueEvent(castStartedEvent)
            }
        }
        // This runs on every player change, even to null, reloading the page with a freshly built
        // bridge.
        loadWebUi(uiConfig)
    }

    // --------- WebUiCallbacks ---------

    override fun setUiSizes(topOffset: Double, bottomOffset: Double) {
        uiTopOffset = topOffset
        uiBottomOffset = bottomOffset
    }

    /**
     * The queued events are sent in arrival order before the sizes are requested.
     */
    override fun uiReady() {
        uiReady = true
        flushPendingEvents()
        requestUiSizes()
    }

    override fun onUiManagerInitializationError(error: String) {
        // The exception is thrown inside a block posted to the main thread, so it surfaces there
        // and not in the caller's thread.
        ThreadingUtil.runOnMainThread(mainHandler) { throwInitializationError(error) }
    }

    override fun onUnsupportedUiVersionDetected() {
        // The failure is also posted to the main thread, where failUnsupportedUi throws.
        ThreadingUtil.runOnMainThread(mainHandler, ::failUnsupportedUi)
    }

    // --------- Utils ---------

    private fun replaceJavascriptInterface(webView: WebView, javascriptInterface: Any?, name: String) {
        // Only the main bridge name disposes the previous JavascriptBridge, and only when the new
        // value is null or another JavascriptBridge. The custom name is just removed and re-added.
        // Example: null under the bridge name disposes the old bridge and leaves no interface.
        webView.removeJavascriptInterface(name)
        if (name == JAVASCRIPT_BRIDGE_IDENTIFIER && (javascriptInterface == null || javascriptInterface is JavascriptBridge)) {
            javascriptBridge?.dispose()
            javascriptBridge = javascriptInterface as? JavascriptBridge
        }
        javascriptInterface?.let { webView.addJavascriptInterface(it, name) }
    }

    private suspend fun setInternalUiVisible(isVisible: Boolean) {
        // View visibility must change on the main thread, so this suspends while switching to the
        // main dispatcher; GONE also removes the WebView from layout.
        withContext(Dispatchers.Main) {
            webView?.apply {
                visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }

    private fun loadUrl(webView: WebView, url: String) {
        webView.loadUrl(url)
    }

    private fun createJavascriptBridge(uiConfig: WebUi) = player?.let { player ->
        JavascriptBridge(
            player,
            userInterfaceApi,
            this,
            player,
            parentCoroutineScope,
            AdStateTracker(player),
            uiConfig,
        )
    }

    private fun flushPendingEvents() {
        // Events are taken from the head, so they leave in arrival order; the method returns at
        // once if the page is not ready.
        if (!uiReady) return

        while (pendingEvents.size > 0) {
            val event = pendingEvents.removeAt(0)
            fireEventToWebUi(event)
        }
    }

    private fun failUnsupportedUi() {
        throw IllegalStateException("Unsupported Bitmovin Player UI used. Please use any Bitmovin Player UI 3.x.")
    }

    private fun throwInitializationError(error: String) {
        throw IllegalStateException("$INITIALIZATION_ERROR_PREFIX $error")
    }

    private fun runScriptOnMainThread(script: String) = ThreadingUtil.runOnMainThread(mainHandler) {
        evaluateScript(script)
    }

    private fun evaluateScript(script: String) {
        // evaluateJavascript returns Unit, so the elvis branch runs only when webView is null,
        // emitting a General Warning instead of running the script.
        webView?.evaluateJavascript(script, null) ?: uiEventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.General,
                "Call could not be relayed to Web UI. No WebView available.",
            ),
        )
    }

    private fun registerHandlers(
        handlersMap: MutableMap<KClass<out Event>, (Event) -> Unit>,
        handlers: List<KClass<out Event>>,
    ) {
        for (handler in handlers) {
            // Each listed class gets a handler that forwards the event unchanged through
            // sendOrQueueEvent.
            handlersMap[handler] = { event -> sendOrQueueEvent(event) }
        }
    }

    private fun initEventHandlers() {
        // Clearing first lets this run again without duplicates. The three cast entries are
        // written after the generic ones, so they replace any generic entry for the same class.
        castEventHandlers.clear()

        registerHandlers(castEventHandlers, playbackEvents)

        // Custom event handlers
        castEventHandlers[PlayerEvent.CastStarted::class] = ::forwardCastStarted
        castEventHandlers[PlayerEvent.CastStopped::class] = ::forwardCastStoppedAndReady
        castEventHandlers[PlayerEvent.CastWaitingForDevice::class] = ::forwardCastWaitingForDevice

        uiEventHandlers.clear()

        registerHandlers(uiEventHandlers, fullscreenEvents)
    }

    private companion object {
        const val INITIALIZATION_ERROR_PREFIX = "Initializing the Bitmovin Player UI failed."
        const val FILE_URL = "file:///android_asset/player-ui.html"
        /**
         * The bridge identifiers become the names of the JavaScript objects the page sees through
         * addJavascriptInterface.
         */
        const val JAVASCRIPT_BRIDGE_IDENTIFIER = "Android"
        const val CUSTOM_MESSAGE_JAVASCRIPT_BRIDGE_IDENTIFIER = "BMPCustomMessageHandler"
    }
}
