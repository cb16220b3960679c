/*
 * Declares a pair of string transforms, encode and decode, each taking and returning a String.
 */
package app.analytics;

public interface Codec {
    String decode(String data);

    String encode(String data);
}
