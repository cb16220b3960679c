package app.widgets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A gap of [height] dp in a column. */
@Composable
fun VerticalSpacer(height: Float, modifier: Modifier = Modifier) {
    Spacer(modifier.height(height.dp))
}

@Composable
fun VerticalSpacer(height: Int, modifier: Modifier = Modifier) {
    VerticalSpacer(height.toFloat(), modifier)
}

/** A gap of [width] dp in a row. */
@Composable
fun HorizontalSpacer(width: Float, modifier: Modifier = Modifier) {
    Spacer(modifier.width(width.dp))
}
