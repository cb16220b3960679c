package app.buttons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Holds the settings of an AnimatedStateButton: the raw animation resource, tint, layer key path,
 * size, and the progress points for the selected and unselected states. Because keyPath is an
 * array, equals and hashCode are written by hand. Two configurations whose key paths have equal
 * contents are therefore equal and hash alike.
 */
data class AnimatedStateButtonConfiguration(
    val resId: Int,
    val tint: Color,
    val keyPath: Array<String>,
    val size: Dp,
    val activeProgress: Float,
    val deactivatedProgress: Float
) {
    // Compares the key path by content rather than by array reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AnimatedStateButtonConfiguration

        if (resId != other.resId) return false
        if (tint != other.tint) return false
        if (!keyPath.contentEquals(other.keyPath)) return false
        if (size != other.size) return false
        return activeProgress == other.activeProgress && deactivatedProgress == other.deactivatedProgress
    }

    override fun hashCode(): Int {
        var result = resId
        result = 31 * result + tint.hashCode()
        // contentHashCode matches the content comparison in equals, whereas the array's identity
        // hash would not.
        result = 31 * result + keyPath.contentHashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + activeProgress.hashCode()
        result = 31 * result + deactivatedProgress.hashCode()
        return result
    }
}
