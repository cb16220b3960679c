/*
 * Stand-in for the video token service: POST /api/token/create hands out a signed edge token
 * for one programme or video, valid for the seconds asked.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class TokenBackend {

    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }

    /** Answers the exchange when it is a token call; false leaves it to the caller. */
    fun handle(exchange: HttpExchange): Boolean {
        if (exchange.requestURI.path != "/api/token/create") return false
        val (code, body) = create(exchange.requestMethod, exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
        return true
    }

    private fun create(method: String, text: String): Pair<Int, Map<String, String>> {
        if (method != "POST") return 405 to mapOf("error" to "Method not allowed")
        val request = runCatching { Gson().fromJson(text, JsonObject::class.java) }.getOrNull()
        val id = request?.get("program_or_video_id")?.takeIf { it.isJsonPrimitive }?.asInt
        val ttl = request?.get("ttl_in_seconds")?.takeIf { it.isJsonPrimitive }?.asInt
        if (id == null || ttl == null || ttl <= 0 || request.get("source")?.isJsonPrimitive != true) {
            return 400 to mapOf("error" to "program_or_video_id, source and a positive ttl_in_seconds are required")
        }
        val start = System.currentTimeMillis() / 1000
        val fields = "st=$start~exp=${start + ttl}~acl=/*~id=$id"
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }
        val hmac = mac.doFinal(fields.toByteArray()).joinToString("") { "%02x".format(it) }
        return 200 to mapOf("token" to "$fields~hmac=$hmac")
    }
}
