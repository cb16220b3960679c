/*
 * Adds an extra index to an HLS stream key, with the period index fixed at 0. serialize writes the
 * version and tag followed by three ints. The deserializer reads group, stream and, for versions
 * above 0, the extra index, defaulting it to -1.
 */
package com.bitmovin.player.core.streamkey;

import com.bitmovin.media3.common.StreamKey;
import com.bitmovin.player.core.files.SerializableTrackState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HlsStreamKey extends StreamKey implements SerializableTrackState {
    private final int extraIndex;

    public HlsStreamKey(int groupIndex, int streamIndex, int extraIndex) {
        // The period index is always 0 and is never written, so it is not carried through
        // serialization.
        super(0, groupIndex, streamIndex);
        this.extraIndex = extraIndex;
    }

    @Override
    public void serialize(DataOutputStream out) throws IOException {
        // Version 1 means extraIndex follows the two indices, and the deserializer depends on this
        // ordering.
        out.writeInt(1);
        out.writeUTF("hls");
        out.writeInt(this.groupIndex);
        out.writeInt(this.streamIndex);
        out.writeInt(this.extraIndex);
    }

    public static SerializableTrackState.Deserializer deserializer = new SerializableTrackState.Deserializer("hls", 1) {
        @Override
        public SerializableTrackState deserialize(DataInputStream in, int version) throws IOException {
            int groupIndex = in.readInt();
            int streamIndex = in.readInt();
            int extraIndex;
            if (version > 0) {
                // Only versions above 0 hold this third int. For example, a version 0 record of 4,
                // 2 gives group 4, stream 2, extra -1.
                extraIndex = in.readInt();
            } else {
                extraIndex = -1;
            }

            return new HlsStreamKey(groupIndex, streamIndex, extraIndex);
        }
    };
}
