package app.radios

import fr.zenrevan.nrjnetwork.model.WebRadio

/** The web radios a voice search looks through (null before they are loaded). */
data class RadioCatalog(val webRadios: List<WebRadio>?)
