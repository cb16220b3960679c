/*
 * Pairs an on/off flag with a push URL, both required.
 */
package fr.synonia.nrj.models

data class PushObject(
    val is_enable: Boolean,
    val url_push: String
)
