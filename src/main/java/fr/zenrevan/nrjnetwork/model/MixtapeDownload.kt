package fr.zenrevan.nrjnetwork.model

/**
 * Where a mixtape's file can be downloaded from.
 */
data class MixtapeDownload(
    val url: String
)
