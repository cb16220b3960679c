package app.analytics;

/**
 * Paired string transforms, one for each direction.
 */
public interface Codec {
    String decode(String str);

    String encode(String str);
}
