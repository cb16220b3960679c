package app.playback

import app.playerconfig.PlayerConfigStore
import data.ProfileRepository

/** The playback data of the signed-in profile, read with the player configuration. */
class PlaybackRepository(
    val configStore: PlayerConfigStore,
    val profileRepository: ProfileRepository
)
