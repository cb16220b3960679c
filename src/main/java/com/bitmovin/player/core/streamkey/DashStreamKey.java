/*
 * Adds an extra index to a DASH stream key and writes it in a versioned binary form. serialize
 * writes the version and tag followed by four ints. The shared deserializer reads only the
 * indices, filling extraIndex with -1 when the stored version is 0.
 */
package com.bitmovin.player.core.streamkey;

import com.bitmovin.media3.common.StreamKey;
import com.bitmovin.player.core.files.SerializableTrackState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DashStreamKey extends StreamKey implements SerializableTrackState {
    private final int extraIndex;

    public DashStreamKey(int periodIndex, int groupIndex, int streamIndex, int extraIndex) {
        super(periodIndex, groupIndex, streamIndex);
        this.extraIndex = extraIndex;
    }

    @Override
    public void serialize(DataOutputStream out) throws IOException {
        // The version number comes first, so the deserializer can tell whether extraIndex follows.
        // The current layout is version 1 with four ints.
        out.writeInt(1);
        out.writeUTF("dash");
        out.writeInt(this.periodIndex);
        out.writeInt(this.groupIndex);
        out.writeInt(this.streamIndex);
        out.writeInt(this.extraIndex);
    }

    /**
     * Registered under tag "dash" with version 1. deserialize starts at periodIndex, so the
     * version and tag written by serialize must already have been consumed before it is called.
     */
    public static SerializableTrackState.Deserializer deserializer = new SerializableTrackState.Deserializer("dash", 1) {
        @Override
        public SerializableTrackState deserialize(DataInputStream in, int version) throws IOException {
            int periodIndex = in.readInt();
            int groupIndex = in.readInt();
            int streamIndex = in.readInt();
            int extraIndex;
            // Data written at version 0 holds only three ints. Reading a fourth would consume
            // bytes belonging to whatever follows.
            if (version > 0) {
                extraIndex = in.readInt();
            } else {
                // -1 marks a key restored from version 0 data. For example, a version 0 record of
                // 2, 1, 3 gives period 2, group 1, stream 3, extra -1.
                extraIndex = -1;
            }

            return new DashStreamKey(periodIndex, groupIndex, streamIndex, extraIndex);
        }
    };
}
