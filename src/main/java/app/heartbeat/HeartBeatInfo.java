/*
 * Abstract value pairing a user agent with its list of used dates; create returns the
 * SimpleHeartBeatInfo implementation, and the int constructor ignores its argument.
 */
package app.heartbeat;

import java.util.List;

public abstract class HeartBeatInfo {
    public HeartBeatInfo() {}

    public static HeartBeatInfo create(String userAgent, List<String> usedDates) {
        return new SimpleHeartBeatInfo(userAgent, usedDates);
    }

    public abstract List<String> getUsedDates();

    public abstract String getUserAgent();

    public HeartBeatInfo(int i) {}
}
