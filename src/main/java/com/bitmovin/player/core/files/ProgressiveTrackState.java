/*
 * Track state with no payload, written as version 0 and name "progressive", the pair
 * TrackStateRecord.readState uses to choose a deserializer.
 */
package com.bitmovin.player.core.files;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ProgressiveTrackState implements SerializableTrackState {
    public int compareVersion(ProgressiveTrackState progressiveTrackState) {
        // Always 0, so any two instances compare equal.
        return 0;
    }

    @Override
    public void serialize(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(0);
        dataOutputStream.writeUTF("progressive");
    }

    @Override
    public int compareTo(Object o) {
        return compareVersion((ProgressiveTrackState) o);
    }

    /**
     * Registered as name "progressive" with version 0, so readState picks it only for stored
     * versions of 0 or lower; it reads no further bytes.
     */
    public static SerializableTrackState.Deserializer deserializer = new SerializableTrackState.Deserializer("progressive", 0) {
        @Override
        public SerializableTrackState deserialize(DataInputStream dataInputStream, int i) {
            return new ProgressiveTrackState();
        }
    };
}
