/*
 * Delegates padding to PropertyFormatter, passing size before value and pad.
 */
package util.text;

import formatting.PropertyFormatter;

public abstract class TextPadder {
    public static String pad(String value, int size, String pad) {
        return PropertyFormatter.format(size, value, pad);
    }
}
