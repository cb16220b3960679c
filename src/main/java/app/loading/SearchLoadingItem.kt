/*
 * Draws a fixed skeleton of one search result row: a square beside two bars of different widths,
 * each covered by the placeholder modifier. It takes no input and holds no state, so every call
 * draws the same shape.
 */
package app.loading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import placeholder.placeholder

/** One search result row while results load: the 72dp image and two text lines, as placeholders. */
@Composable
fun SearchLoadingItem() {
    // The 8dp vertical padding spaces stacked skeleton rows.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the image square gets 4dp rounded corners; the text bars keep the modifier's
        // default shape.
        Box(Modifier.size(72.dp).placeholder(true, shape = RoundedCornerShape(4.dp)))
        Column(modifier = Modifier.padding(start = 16.dp)) {
            // The two bars and the gap make the column 16 + 8 + 12 = 36dp tall, half the 72dp
            // image, so the row's vertical centring puts the text at mid-height.
            Box(Modifier.width(160.dp).height(16.dp).placeholder(true))
            Spacer(Modifier.height(8.dp))
            Box(Modifier.width(100.dp).height(12.dp).placeholder(true))
        }
    }
}
