package app.speech

/**
 * A utility object for formatting labels with confidence scores.
 *
 * This object provides a formatter that converts a pair of label and confidence
 * values into a readable string format, showing the label and its confidence
 * percentage.
 */
object LabelFormatter {
    /**
     * A function that formats a pair of label and confidence into a readable string.
     *
     * @return A formatted string in the format "'label': confidence%"
     */
    val FORMATTER: (Pair<String, Float>) -> String = { p: Pair<String, Float> -> "'" + p.first + "': " + (p.second * 100).toInt() + "%" }
}
