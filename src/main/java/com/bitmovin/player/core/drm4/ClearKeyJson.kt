/*
 * Reads the key id out of a ClearKey key request's JSON and builds a license object with type
 * temporary and one JWK per configured entry, each made by toJwk with the given key id.
 */
package com.bitmovin.player.core.drm4

import com.bitmovin.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.core.serialization.JsonProvider
import com.bitmovin.player.core.util.toJwk
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal object ClearKeyJson {
    fun extractKeyId(request: ExoMediaDrm.KeyRequest): String = parseKeyId(request)

    private fun parseKeyId(request: ExoMediaDrm.KeyRequest): String {
        val keyRequest = JsonProvider.json.parseToJsonElement(request.data.toString(Charsets.UTF_8))
        return if (keyRequest is JsonObject && keyRequest.containsKey("kids")) {
            // Only the first id is used, e.g. kids ["a","b"] yields "a". A kids value that is not
            // an array fails the cast, an empty array throws on index 0, and a non-object or
            // missing kids yields an empty string.
            val kids = keyRequest["kids"] as JsonArray
            kids[0].jsonPrimitive.content
        } else {
            ""
        }
    }

    fun buildClearKeyLicense(config: ClearKeyConfig, keyId: String): JsonObject = createLicenseJson(config, keyId)

    private fun createLicenseJson(config: ClearKeyConfig, keyId: String): JsonObject {
        return buildJsonObject {
            put("type", "temporary")
            putJsonArray("keys") {
                config.entries.forEach {
                    add(it.toJwk(keyId))
                }
            }
        }
    }
}
