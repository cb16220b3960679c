/*
 * Groups Content items under a name and a type, made parcelable by Parcelize.
 */
package fr.synonia.nrj.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WazeGroup(
        val contents: List<Content>,
        val groupeName: String,
        val type: String
) : Parcelable
