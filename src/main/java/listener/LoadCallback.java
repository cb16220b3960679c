/*
 * Receives a bitmap load's outcome: either the Bitmap or a failure message.
 */
package listener;

import android.graphics.Bitmap;

public interface LoadCallback {
    void onLoadFailed(String message);

    void onLoadSucceeded(Bitmap resource);
}
