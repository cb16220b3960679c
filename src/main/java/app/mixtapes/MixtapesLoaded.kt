package app.mixtapes

import fr.zenrevan.nrjnetwork.model.Brand

/** The mixtapes wall once loaded, for the [brand] it shows (null for all brands). */
data class MixtapesLoaded(val brand: Brand?)
