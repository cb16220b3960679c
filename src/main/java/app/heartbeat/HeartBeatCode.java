/*
 * Enumerates four heartbeat kinds, each carrying a fixed integer code from 0 to 3; COMBINED's 3
 * equals SDK's 1 OR GLOBAL's 2.
 */
package app.heartbeat;

public enum HeartBeatCode {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    public final int code;

    HeartBeatCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
