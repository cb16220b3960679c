@file:JvmName("ButtonParts")

package app.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppTypography

// The shapes, sizes, paddings, colours and label of the buttons, in a form the Java button bodies
// can call: lengths come as dp values and colours as their packed Long values.

fun roundedCornerShape(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)

fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

fun paddingValues(all: Float): PaddingValues = PaddingValues(all.dp)

fun paddingValues(horizontal: Float, vertical: Float): PaddingValues = PaddingValues(horizontal.dp, vertical.dp)

fun paddingValues(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

fun borderStroke(width: Float, color: Long): BorderStroke = BorderStroke(width.dp, Color(color.toULong()))

/** ButtonDefaults.buttonColors; a null colour keeps the default of its slot. */
@Composable
fun buttonColors(backgroundColor: Long, contentColor: Long?, disabledBackgroundColor: Long?, disabledContentColor: Long?): ButtonColors {
    val defaults = ButtonDefaults.buttonColors()
    val background = Color(backgroundColor.toULong())
    return ButtonDefaults.buttonColors(
        backgroundColor = background,
        contentColor = contentColor?.let { Color(it.toULong()) } ?: contentColorFor(background),
        disabledBackgroundColor = disabledBackgroundColor?.let { Color(it.toULong()) } ?: defaults.backgroundColor(false).value,
        disabledContentColor = disabledContentColor?.let { Color(it.toULong()) } ?: defaults.contentColor(false).value
    )
}

/** The single-line label of a button. */
@Composable
fun ButtonLabel(text: String, color: Long) {
    Text(text = text, color = Color(color.toULong()), maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTypography.buttonText)
}
