/*
 * Loads the image described by an ImageRequest into an ImageView.
 */
package ui.imageload;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void load(Context context, ImageView imageView, ImageRequest imageRequest);
}
