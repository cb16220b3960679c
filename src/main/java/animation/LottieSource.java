/*
 * Marker type for the places a Lottie animation can come from.
 */
package animation;

public interface LottieSource {
}
