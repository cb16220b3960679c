/*
 * An immutable menu row made of its display label and an Int action id, compared by value.
 */
package fr.synonia.auth.ui.profile

data class ProfileMenuItem(val label: String, val idAction: Int)
