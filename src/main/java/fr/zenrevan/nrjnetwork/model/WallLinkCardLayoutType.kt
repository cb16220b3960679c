package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * How a wall link card is drawn: its square image beside the text, or its image over the whole
 * card.
 */
enum class WallLinkCardLayoutType {
    @SerializedName("square_image") SquareImage,
    @SerializedName("full_image") FullImage;

    companion object {
        val SQUARE_IMAGE = SquareImage
        val FULL_IMAGE = FullImage
    }
}
