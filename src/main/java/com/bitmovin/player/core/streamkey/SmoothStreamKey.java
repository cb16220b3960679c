/*
 * Adds an extra index to a Smooth Streaming key, with the period index fixed at 0. serialize
 * writes the version and tag followed by three ints. The deserializer reads group, stream and, for
 * versions above 0, the extra index, defaulting it to -1.
 */
package com.bitmovin.player.core.streamkey;

import com.bitmovin.media3.common.StreamKey;
import com.bitmovin.player.core.files.SerializableTrackState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SmoothStreamKey extends StreamKey implements SerializableTrackState {
    private final int extraIndex;

    public SmoothStreamKey(int groupIndex, int streamIndex, int extraIndex) {
        // The period index is always 0 and is left out of the serialized form.
        super(0, groupIndex, streamIndex);
        this.extraIndex = extraIndex;
    }

    @Override
    public void serialize(DataOutputStream out) throws IOException {
        // Writing version 1 tells the deserializer that extraIndex follows the group and stream
        // indices.
        out.writeInt(1);
        out.writeUTF("smooth");
        out.writeInt(this.groupIndex);
        out.writeInt(this.streamIndex);
        out.writeInt(this.extraIndex);
    }

    /**
     * Registered under tag "smooth" with version 1. deserialize begins at groupIndex, so the
     * version and tag must already have been read by whoever calls it.
     */
    public static SerializableTrackState.Deserializer deserializer = new SerializableTrackState.Deserializer("smooth", 1) {
        @Override
        public SerializableTrackState deserialize(DataInputStream in, int version) throws IOException {
            int groupIndex = in.readInt();
            int streamIndex = in.readInt();
            int extraIndex;
            if (version > 0) {
                extraIndex = in.readInt();
            } else {
                // -1 marks data written at version 0, which had no extra index. For example, a
                // record of 1, 5 gives group 1, stream 5, extra -1.
                extraIndex = -1;
            }

            return new SmoothStreamKey(groupIndex, streamIndex, extraIndex);
        }
    };
}
