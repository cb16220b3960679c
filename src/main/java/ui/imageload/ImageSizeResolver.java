/*
 * Given a context and a size, returns the height or width to use.
 */
package ui.imageload;

import android.content.Context;

public interface ImageSizeResolver {
    Integer resolveHeight(Context context, Integer num);

    Integer resolveWidth(Context context, Integer num);
}
