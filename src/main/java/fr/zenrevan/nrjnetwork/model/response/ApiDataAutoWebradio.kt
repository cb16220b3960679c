package fr.zenrevan.nrjnetwork.model.response

import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * The car browse tree's web radio tab: web radios by group title.
 */
data class ApiDataAutoWebradio(
    val data: List<AutoWebradioGroup>
)

data class AutoWebradioGroup(
    val title: String,
    val webradios: List<WebRadio>
)
