/*
 * Sealed root of the states the edit-info screen's LiveData can hold.
 */
package fr.synonia.auth.ui.editinfo

sealed class EditInfoStatus
