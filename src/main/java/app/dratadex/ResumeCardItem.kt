package app.dratadex

import fr.zenrevan.nrjnetwork.model.Episode

/** A card of the episodes to resume: its [episode]. */
data class ResumeCardItem(val episode: Episode)
