/*
 * Track state with no payload, written as version 0 and name "thumb", which
 * TrackStateRecord.readState matches to this class's deserializer.
 */
package com.bitmovin.player.core.files;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ThumbnailTrackState implements SerializableTrackState {
    public int compareVersion(ThumbnailTrackState thumbnailTrackState) {
        // Always 0, so every pair of instances compares equal.
        return 0;
    }

    @Override
    public void serialize(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(0);
        dataOutputStream.writeUTF("thumb");
    }

    @Override
    public int compareTo(Object o) {
        return compareVersion((ThumbnailTrackState) o);
    }

    /**
     * Accepts only stored versions of 0 or lower, reads nothing past the name, and returns a fresh
     * instance.
     */
    public static SerializableTrackState.Deserializer deserializer = new SerializableTrackState.Deserializer("thumb", 0) {
        @Override
        public SerializableTrackState deserialize(DataInputStream dataInputStream, int i) {
            return new ThumbnailTrackState();
        }
    };
}
