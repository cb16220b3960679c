/*
 * Parcelable content identifier with Android and iOS availability flags.
 */
package fr.synonia.nrj.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Content(
	val android: Boolean,
	val id: Int,
	val ios: Boolean
) : Parcelable
