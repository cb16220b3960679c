/*
 * Told through a flag whether an image load succeeded.
 */
package ui.imageload;

public interface ImageLoadedCallback {
    void onImageLoaded(boolean loaded);
}
