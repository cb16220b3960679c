/*
 * The sealed root of the profile status cases, so a when over a ProfileStatus can be exhaustive.
 */
package fr.synonia.auth.ui.profile

sealed class ProfileStatus
