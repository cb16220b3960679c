/*
 * Unchecked exception whose fixed message reports that the request's data is null.
 */
package request;

public final class NullRequestException extends RuntimeException {

    public NullRequestException() {
        super("The request's data is null.");
    }
}
