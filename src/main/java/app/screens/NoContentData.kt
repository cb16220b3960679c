/*
 * Bundles a drawable resource id, a title, a description and an optional button label.
 */
package app.screens

import androidx.annotation.DrawableRes

data class NoContentData(
    @DrawableRes val picto: Int,
    val title: String,
    val description: String,
    val labelButton: String? = null
)
