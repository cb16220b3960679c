/*
 * Delegates index search, passing start and end ahead of the string.
 */
package util.text;

import spacing.ComposeSpacing;

public abstract class IndexFinder {
    public static int findIndex(String value, int start, int end) {
        return ComposeSpacing.findIndex(start, end, value);
    }
}
