package fr.synonia.auth.api

import org.json.JSONObject

/**
 * An event the library reports to the app's event listener: a payload with a "name" and a "data"
 * object.
 */
sealed class DalnoNoEvent(name: String, data: JSONObject) : JSONObject() {
    init {
        put("name", name)
        put("data", data)
    }

    /**
     * The login screen was closed, logged in or not.
     */
    class OnClose(val logged: Boolean) : DalnoNoEvent("dalnono_close", JSONObject().put("logged", logged))
}
