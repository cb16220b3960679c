package fr.zenrevan.nrj.download

/**
 * A downloaded mixtape's info.json: its track list and the audio file name (a full path once
 * DownloadManager.cleanMixtapeMetadata has resolved it against the mixtape directory).
 */
data class MixtapeMetadata(
    val playlist: List<MixtapeTrack>?,
    val audio: String
)

/** A track of a mixtape; timeStart is in seconds from the start of the audio. */
data class MixtapeTrack(
    val cover: String?,
    val artist: String?,
    val timeStart: Long,
    val title: String?
)
