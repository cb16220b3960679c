/*
 * Function object returning a new random UUID string on every call.
 */
package player.events

import java.util.UUID

object RandomUuidSupplier : () -> String {
    override fun invoke(): String {
        return UUID.randomUUID().toString()
    }
}
