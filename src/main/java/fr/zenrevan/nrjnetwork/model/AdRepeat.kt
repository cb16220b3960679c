package fr.zenrevan.nrjnetwork.model

/** An ad slot repeated in a list: the [banner] and how many times it comes back ([repeat]). */
data class AdRepeat(
    val banner: AdBanner?,
    val repeat: Int?
)
