/*
 * Declares one lookup that maps a string to a HeartBeatCode.
 */
package app.heartbeat;

public interface HeartBeatCodeSource {
    HeartBeatCode getHeartBeatCode(String str);
}
