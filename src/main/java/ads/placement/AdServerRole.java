/*
 * Lists three roles in ad serving, each constant carrying a fixed integer code, 0 through 2.
 */
package ads.placement;

public enum AdServerRole {
    CLIENT_WITHOUT_SERVER_INTERMEDIARY(0),
    SERVER_ON_BEHALF_OF_A_CLIENT(1),
    SERVER_ON_BEHALF_OF_ANOTHER_SERVER(2);

    public final int rawValue;

    AdServerRole(int rawValue) {
        this.rawValue = rawValue;
    }

    public final int getRawValue() {
        return this.rawValue;
    }
}
