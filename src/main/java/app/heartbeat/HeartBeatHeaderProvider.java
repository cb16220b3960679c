/*
 * Declares one asynchronous call that yields the heartbeats header as a Task.
 */
package app.heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartBeatHeaderProvider {
    Task getHeartBeatsHeader();
}
