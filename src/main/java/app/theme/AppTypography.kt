/*
 * A set of TextStyle values on one object, each built from the single fontFamily. Many names are
 * aliases of another style and hold the same instance. Other entries repeat the same values but
 * are built as separate styles. Editing an aliased style changes all of its aliases, while editing
 * one built on its own changes only that one.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

// The app's text styles: one sans-serif family, bold for titles and buttons, regular for body
// text, sizes going down from headlines to labels.
object AppTypography {
    @JvmField
    val fontFamily: FontFamily = FontFamily.SansSerif
    val titleFontFamily: FontFamily = fontFamily
    val bodyFontFamily: FontFamily = fontFamily

    /**
     * Sizes step down from headline (24sp) through heading (20sp) and title (18sp) to label
     * (11sp). Each line height is a few sp above its font size.
     */
    val headline = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 24.sp, lineHeight = 30.sp)
    val heading = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 20.sp, lineHeight = 26.sp)
    val title = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 18.sp, lineHeight = 24.sp)
    /**
     * These three aliases hold the same instance as title.
     */
    val titleStyle = title
    val titleText = title
    val fontTitle = title
    val headerTitle = heading
    val headerStyle = heading
    /**
     * sectionTitle has the same values as title but is a separate TextStyle, so editing title does
     * not change section headers.
     */
    val sectionTitle = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 18.sp, lineHeight = 24.sp)
    val sectionHeader = sectionTitle
    val sheetTitle = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 16.sp, lineHeight = 22.sp)
    /**
     * SemiBold is the only use of that weight, set between the bold titles and the regular
     * subtitles.
     */
    val cardTitle = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, lineHeight = 18.sp)
    val cardSubtitle = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 16.sp)
    val subtitleText = cardSubtitle
    val subtitleStyle = cardSubtitle
    val body = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 20.sp)
    val bodyStyle = body
    val style = body
    val itemStyle = body
    val inputTextStyle = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 22.sp)
    val description = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 13.sp, lineHeight = 18.sp)
    val button = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Bold, fontSize = 14.sp, lineHeight = 18.sp)
    val buttonText = button
    val fontButton = button
    /**
     * At 11sp this is the smallest style; the tab bar's textStyle points to it.
     */
    val label = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Medium, fontSize = 11.sp, lineHeight = 14.sp)
    val labelStyle = label
    val rowLabel = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Medium, fontSize = 14.sp, lineHeight = 18.sp)

    // Label of a tab bar item.
    @JvmField
    val textStyle = label
    /**
     * body with an underline added; the other values are copied from body when the object is
     * created.
     */
    val link = body.copy(textDecoration = TextDecoration.Underline)
}
