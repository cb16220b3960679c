package download

import data.ProfileRepository

/**
 * The profile module's queue of downloads; no member of it is called yet.
 */
class DownloadQueue(private val profileRepository: ProfileRepository)
