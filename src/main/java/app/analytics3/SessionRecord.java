/*
 * Immutable value holding a session's start and end times, whether it is active, and an attached
 * O1_2 object.
 */
package app.analytics3;

import com.google.android.gms.internal.measurement.O1_2;

public final class SessionRecord {

    public final long startTime;

    public final long endTime;

    public final boolean active;

    public final O1_2 metadata;

    public SessionRecord(long start, long end, boolean isActive, O1_2 data) {
        startTime = start;
        endTime = end;
        active = isActive;
        metadata = data;
    }
}
