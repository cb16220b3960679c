package playback

import data.ProfileRepository

/**
 * Records the user's listening in the profile; no member of it is called yet.
 */
class PlaybackTracker(private val profileRepository: ProfileRepository)
