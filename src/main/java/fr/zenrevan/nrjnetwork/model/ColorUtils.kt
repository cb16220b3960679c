package fr.zenrevan.nrjnetwork.model

import androidx.compose.ui.graphics.Color

/**
 * A brand colour as the API writes it ("#RRGGBB" or "#AARRGGBB"); no colour when null.
 */
fun String?.getColor(): Color =
    this?.let { Color(android.graphics.Color.parseColor(it)) } ?: Color.Unspecified
