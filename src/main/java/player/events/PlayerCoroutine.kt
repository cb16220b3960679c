package player.events

import kotlinx.coroutines.CoroutineScope
import M3.LocalPlayer

class PlayerCoroutine(private val player: LocalPlayer)  {

    suspend fun CoroutineScope.execute() {

        player::class.java
        // Always fails once the player reference has been checked.
        throw NullPointerException()
    }
}
