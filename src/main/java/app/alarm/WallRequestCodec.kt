/*
 * Converts a WallRequest to a route argument and back: first Gson JSON, then URI percent encoding.
 * parseWallRequest reverses the two steps in the opposite order.
 */
package app.alarm

import android.net.Uri
import com.google.gson.GsonBuilder
import fr.zenrevan.nrjnetwork.model.WallRequest

object WallRequestCodec {
    fun getArgValue(wallRequest: WallRequest): String {

        return Uri.encode(GsonBuilder().create().toJson(wallRequest))
    }

    fun parseWallRequest(wallRequest: String?): WallRequest? {
        val decodedParameters = Uri.decode(wallRequest)
        return GsonBuilder()
            .create()
            .fromJson(decodedParameters, WallRequest::class.java)
    }
}
