/*
 * Two optional integer positions, null by default, made parcelable by Parcelize.
 */
package fr.synonia.nrj.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GeolocModule(
    var highlighted_position: Int? = null,
    var list_position: Int? = null
) : Parcelable
