package fr.zenrevan.nrj.alarm

import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * An alarm: the creation time is its id. No repeat day means it rings once.
 */
data class Alarm(
    val created: Long,
    val hour: Int,
    val minutes: Int,
    val days: List<AlarmDay> = emptyList(),
    val activated: Boolean = true,
    val radio: WebRadio? = null
)
