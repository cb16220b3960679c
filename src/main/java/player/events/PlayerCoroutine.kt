package player.events

import Hk.P
import M3.LocalPlayer

class PlayerCoroutine(private val player: LocalPlayer)  {

    suspend fun P.execute() {

        player::class.java
        // Always fails once the player reference has been checked.
        throw NullPointerException()
    }
}
