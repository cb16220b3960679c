/*
 * Unchecked exception for parse failures; the second constructor discards its int argument.
 */
package parser;

/**
 * Exception thrown when parsing fails
 */
public final class ParseException extends RuntimeException {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, int ignored) {
        super(message);
    }
}
