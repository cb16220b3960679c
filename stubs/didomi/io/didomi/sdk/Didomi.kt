// Stand-in for the Didomi consent SDK (not served by Maven Central): the consent the user gave is
// kept in the app's shared preferences; no notice is shown, so a vendor the user never agreed to
// stays refused; the preferences are a plain dialog of the notice's vendors, one switch each.
package io.didomi.sdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.SharedPreferences
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import io.didomi.sdk.functionalinterfaces.DidomiEventListener
import io.didomi.sdk.models.CurrentUserStatus
import org.json.JSONObject

class Didomi private constructor() {

    private var preferences: SharedPreferences? = null
    private var ready = false
    private var failed = false
    private val readyCallbacks = mutableListOf<DidomiCallable>()
    private val errorCallbacks = mutableListOf<DidomiCallable>()
    private val listeners = mutableListOf<DidomiEventListener>()

    /** Loads the stored consent; a missing API key is an initialisation error. */
    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        if (parameters.apiKey.isBlank()) {
            failed = true
            errorCallbacks.toList().forEach { it.call() }
            errorCallbacks.clear()
            return
        }
        preferences = application.getSharedPreferences(PREFERENCES, Application.MODE_PRIVATE)
        ready = true
        readyCallbacks.toList().forEach { it.call() }
        readyCallbacks.clear()
    }

    fun isReady(): Boolean = ready

    /** Runs now when ready, else once initialize has loaded the consent. */
    fun onReady(callback: DidomiCallable) {
        if (ready) callback.call() else readyCallbacks += callback
    }

    /** Runs now when initialisation failed, else if it fails later. */
    fun onError(callback: DidomiCallable) {
        if (failed) callback.call() else errorCallbacks += callback
    }

    fun addEventListener(listener: DidomiEventListener) {
        listeners += listener
    }

    fun removeEventListener(listener: DidomiEventListener) {
        listeners -= listener
    }

    /** Each vendor the user decided on, with that decision. */
    val currentUserStatus: CurrentUserStatus
        get() {
            val stored = preferences?.all.orEmpty()
            val vendors = stored.keys.filter { it.startsWith(VENDOR_PREFIX) }.associate { key ->
                val id = key.removePrefix(VENDOR_PREFIX)
                id to CurrentUserStatus.VendorStatus(id, stored[key] as? Boolean ?: false)
            }
            return CurrentUserStatus(vendors)
        }

    /** Forgets every decision. */
    fun reset() {
        preferences?.edit()?.clear()?.apply()
    }

    /** No notice UI here: the consent stays as stored. */
    fun setupUI(@Suppress("UNUSED_PARAMETER") activity: Activity) {}

    /**
     * The preferences: each vendor of the notice with the user's decision; saving keeps the
     * decisions and tells the listeners that the consent changed.
     */
    fun showPreferences(activity: Activity) {
        val ids = NOTICE_VENDORS.keys.toList()
        val enabled = BooleanArray(ids.size) { currentUserStatus.vendors[ids[it]]?.enabled ?: false }
        AlertDialog.Builder(activity)
            .setTitle("Vos choix de confidentialité")
            .setMultiChoiceItems(NOTICE_VENDORS.values.toTypedArray(), enabled) { _, which, on -> enabled[which] = on }
            .setPositiveButton("Enregistrer") { _, _ ->
                preferences?.edit()?.apply { ids.forEachIndexed { i, id -> putBoolean(VENDOR_PREFIX + id, enabled[i]) } }?.apply()
                listeners.toList().forEach { it.consentChanged(ConsentChangedEvent()) }
            }
            .setNegativeButton("Annuler", null)
            .show()
    }

    /** A script giving a web page the same decisions. */
    fun getJavaScriptForWebView(): String {
        val vendors = JSONObject()
        currentUserStatus.vendors.values.forEach { vendors.put(it.id, it.enabled) }
        return "window.didomiConsentVendors = $vendors;"
    }

    companion object {
        private const val PREFERENCES = "didomi_consent"
        private const val VENDOR_PREFIX = "vendor."

        /** The vendors of the app's notice, as its consent console lists them: id to name. */
        private val NOTICE_VENDORS = linkedMapOf(
            "google" to "Google Advertising Products",
            "googleana-4TXnJigR" to "Google Analytics",
            "pianohybr-R3VKC2r4" to "Piano Analytics",
            "adjustgmb-pccNdJBQ" to "Adjust",
        )

        private val shared by lazy { Didomi() }

        @JvmStatic
        fun getInstance(): Didomi = shared
    }
}
