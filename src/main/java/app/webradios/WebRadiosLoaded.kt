package app.webradios

import fr.zenrevan.nrjnetwork.model.Brand

/** The web radios wall once loaded, for the [brand] it shows (null for all brands). */
data class WebRadiosLoaded(val brand: Brand?)
