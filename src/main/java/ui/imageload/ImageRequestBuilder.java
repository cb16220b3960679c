/*
 * Mutable builder for ImageRequest; the url is fixed at construction and each setter returns this,
 * so calls can be chained.
 */
package ui.imageload;

public final class ImageRequestBuilder {
    public int placeholder;
    public ImageLoadedCallback callback;
    public ImageSizeResolver imageSizeResolver;
    public final String url;

    public ImageRequestBuilder(String url) {
        this.url = url;
    }

    public final ImageRequest build() {
        // Each call makes a new snapshot of the current fields, so one builder can produce several
        // requests.
        return new ImageRequest(this);
    }

    public final ImageRequestBuilder setImageLoadedCallback(ImageLoadedCallback imageLoadedCallback) {
        this.callback = imageLoadedCallback;
        return this;
    }

    public final ImageRequestBuilder setImageSizeResolver(ImageSizeResolver imageSizeResolver) {
        this.imageSizeResolver = imageSizeResolver;
        return this;
    }

    public final ImageRequestBuilder setPlaceHolder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }
}
