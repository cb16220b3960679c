/*
 * Immutable image load request taken from an ImageRequestBuilder. Values are read once in the
 * constructor, so builder changes after build do not reach an existing request.
 */
package ui.imageload;

public final class ImageRequest {
    public final String url;
    public final int placeholder;
    public final ImageLoadedCallback callback;
    public final ImageSizeResolver imageSizeResolver;

    public ImageRequest(ImageRequestBuilder imageRequestBuilder) {
        this.url = imageRequestBuilder.url;
        // Placeholder is 0, and callback and resolver are null, when the builder never set them.
        this.placeholder = imageRequestBuilder.placeholder;
        this.callback = imageRequestBuilder.callback;
        this.imageSizeResolver = imageRequestBuilder.imageSizeResolver;
    }

    public static ImageRequestBuilder newBuilder(String url) {
        return new ImageRequestBuilder(url);
    }

    public final ImageLoadedCallback getCallback() {
        return this.callback;
    }

    public final ImageSizeResolver getImageSizeResolver() {
        return this.imageSizeResolver;
    }

    public final int getPlaceHolder() {
        return this.placeholder;
    }

    public final String getUrl() {
        return this.url;
    }
}
