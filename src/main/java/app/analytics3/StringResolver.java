/*
 * Single-method contract mapping a raw string and field name to a string.
 */
package app.analytics3;

public interface StringResolver {
    String transform(String raw, String fieldName);
}
