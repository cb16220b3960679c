/*
 * Lets an onboarding web page send JSON messages to the app and receive answers. The page calls
 * postMessage, which reads "type", "id" and "payload" and runs the callback that matches the type.
 * When an id is present, the page gets back a REPLY or an ERROR object that carries that id in
 * replyTo. pushEventToJS sends events that the app starts itself, with no replyTo. All outgoing
 * messages go through window.NativeBridge.receive, as scripts posted to the WebView's thread.
 */
package app.onboarding

import timber.log.Timber
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

/**
 * Each constructor callback handles one message type, and webView is the view that receives
 * replies and events.
 */
internal class NativeBridge(
    // 通知権限リクエスト処理用コールバック
    private val onNotificationRequest: () -> Unit,
    // 位置情報権限リクエスト処理用コールバック
    private val onGeolocationRequest: () -> Unit,
    // アカウント画面リクエスト処理用コールバック
    private val onAccountRequest: () -> Unit,
    // オンボーディング完了処理用コールバック
    private val onCloseOnboarding: () -> Unit,
    // トラッキングイベント処理用コールバック
    private val onTrackingEvent: (JSONObject) -> Unit,
    // リソース準備完了処理用コールバック
    private val onResourcesReady: () -> Unit,
    // Pianoイベント処理用コールバック
    private val onPianoEvent: (JSONObject) -> Unit,
    private val webView: WebView
) {
    /**
     * WebView calls this method from its own background thread rather than the UI thread, so the
     * callbacks run there too, and scripts are posted back to the view.
     */
    @JavascriptInterface
    fun postMessage(json: String) {
        try {
            // Malformed JSON throws here and is only logged by the catch below, so the page gets
            // no reply.
            val message = JSONObject(json)
            // A missing type becomes "", which falls to the unknown-type branch.
            val type: String = message.optString("type", "")
            val id: String? = if (message.has("id")) message.optString("id") else null
            val payload: Any? = message.opt("payload")

            Timber.d("Received message from WebView - Type: $type, ID: $id")

            when (type) {
                "REQUEST_NOTIFICATIONS" -> {
                    Timber.d("Handling notification request")
                    onNotificationRequest()
                    id?.let { sendReply(it) }
                }

                "REQUEST_LOCATION" -> {
                    Timber.d("Handling geolocation request")
                    onGeolocationRequest()
                    id?.let { sendReply(it) }
                }

                "REQUEST_ACCOUNT" -> {
                    Timber.d("Handling account request")
                    onAccountRequest()
                    id?.let { sendReply(it) }
                }

                "CLOSE_ONBOARDING" -> {
                    Timber.d("Closing onboarding, showing login screen")
                    // No reply is sent for this type, even when the message carries an id.
                    onCloseOnboarding()
                }

                "TRACKING_EVENT" -> {
                    // Accepts an object as it is, or parses a string into one; blank or unparsable
                    // text gives null, so {"a":1} sent as a string works, but "abc" does not.
                    val trackingEvent = when (payload) {
                        is JSONObject -> payload
                        is String -> payload.takeIf { it.isNotBlank() }?.let { runCatching { JSONObject(it) }.getOrNull() }
                        null -> null
                        else -> payload.toString().takeIf { it.isNotBlank() }?.let { runCatching { JSONObject(it) }.getOrNull() }
                    }
                    if (trackingEvent != null) {
                        Timber.d("Handling tracking event: $trackingEvent")
                        onTrackingEvent(trackingEvent)
                    } else {
                        Timber.w("Invalid tracking payload: $payload")
                    }
                    // The reply is sent even when the payload was rejected, so the page cannot
                    // tell the two cases apart.
                    id?.let { sendReply(it) }
                }

                "RESSOURCES_READY" -> {
                    Timber.i("RESSOURCES_READY received from WebView - hiding loader")
                    onResourcesReady()
                    id?.let { sendReply(it) }
                }

                // Pianoイベントの処理
                "SEND_PIANO" -> {
                    Timber.d("Sending Piano tracking data")
                    // Only an object payload reaches the callback; a string payload is dropped,
                    // yet a reply is still sent.
                    val pianoEvent = payload as? JSONObject
                    pianoEvent?.let { onPianoEvent(it) }
                    id?.let { sendReply(it) }
                }

                else -> {
                    Timber.w("Unknown message type: $type")
                    // An unknown type with no id is only logged.
                    id?.let { sendError(it, "Unknown message type: $type") }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error processing message from WebView: $json")
        }
    }

    internal fun sendReply(replyTo: String) {
        val response = JSONObject().apply {
            put("replyTo", replyTo)
            put("type", "REPLY")
            put("status", true)
        }
        // The response is turned into text and then quoted as a JS string literal, so receive gets
        // a string that the page must parse; the leading check makes the script do nothing when
        // window.NativeBridge is absent.
        val script = "window.NativeBridge && window.NativeBridge.receive(${JSONObject.quote(response.toString())});"
        Timber.d("Sending reply to JS: $script")
        webView.post(EvaluateScript(script))
    }

    internal fun sendError(replyTo: String, message: String) {
        val response = JSONObject().apply {
            put("replyTo", replyTo)
            put("type", "ERROR")
            put("error", message)
        }
        val script = "window.NativeBridge && window.NativeBridge.receive(${JSONObject.quote(response.toString())});"
        webView.post(EvaluateScript(script))
    }

    fun goToNextSlide() {
        val payload = JSONObject()
        // PAGE_NEXT with an empty payload, so the page gets {"type":"PAGE_NEXT","payload":{}}.
        pushEventToJS(type = "PAGE_NEXT", payload = payload)
    }

    fun pushEventToJS(type: String, payload: JSONObject) {
        val event = JSONObject().apply {
            put("type", type)
            put("payload", payload)
        }
        val script = "window.NativeBridge && window.NativeBridge.receive(${JSONObject.quote(event.toString())});"
        webView.post(EvaluateScript(script))
    }

    /**
     * Runs a script in the page; posted to the view's thread.
     */
    private inner class EvaluateScript(private val script: String) : Runnable {
        /**
         * evaluateJavascript must run on the view's thread, and the null callback discards the
         * script's result.
         */
        override fun run() {
            webView.evaluateJavascript(script, null)
        }
    }
}
