/*
 * Singleton marker object with no state and a fixed string form.
 */
package request;

public final class NullRequestData  {

    public static final NullRequestData INSTANCE = new NullRequestData();

    @Override
    public String toString() {
        return "coil.request.NullRequestData";
    }
}
