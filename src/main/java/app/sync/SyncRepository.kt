package app.sync

import data.ProfileRepository

/** What is synchronised for the signed-in profile. */
class SyncRepository(val profileRepository: ProfileRepository)
