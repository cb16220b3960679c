/*
 * Pairs a SerializableTrackState with an int version in a binary layout: a format int, a version
 * int, a boolean only in format 0, then the state's own version, name and payload.
 */
package com.bitmovin.player.core.files;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TrackStateRecord {
    private SerializableTrackState state;
    private int version;

    public void setVersion(int i) {
        this.version = i;
    }

    public SerializableTrackState getState() {
        return this.state;
    }

    public TrackStateRecord(SerializableTrackState serializableTrackState, int i) {
        this.state = serializableTrackState;
        this.version = i;
    }

    public int getVersion() {
        return this.version;
    }

    public static TrackStateRecord read(InputStream inputStream, SerializableTrackState.Deserializer... deserializerArr) throws IOException {
        SerializableTrackState readState;
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        int readInt = dataInputStream.readInt();
        int readInt2 = dataInputStream.readInt();
        // Format 0 has a boolean after the version, which is read and discarded so the state's
        // bytes line up; format 1, as written below, has none.
        if (readInt == 0) {
            dataInputStream.readBoolean();
        }
        readState = readState(dataInputStream, deserializerArr);
        return new TrackStateRecord(readState, readInt2);
    }

    public static final SerializableTrackState readState(DataInputStream dataInputStream, SerializableTrackState.Deserializer... deserializerArr) throws IOException {
        int readInt = dataInputStream.readInt();
        String readUTF = dataInputStream.readUTF();
        for (SerializableTrackState.Deserializer deserializer : deserializerArr) {
            // The first match wins; for example, a stored "thumb" with version 0 matches
            // ThumbnailTrackState's deserializer, whose version 0 is at least 0, while a stored
            // version 1 matches nothing and throws.
            if (readUTF.equals(deserializer.name) && deserializer.version >= readInt) {
                return deserializer.deserialize(dataInputStream, readInt);
            }
        }
        throw new com.bitmovin.media3.exoplayer.offline.f_2("No deserializer found for:" + readUTF + ", " + readInt, 0);
    }

    public static void write(TrackStateRecord trackStateRecord, OutputStream outputStream) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        dataOutputStream.writeInt(1);
        dataOutputStream.writeInt(trackStateRecord.version);
        trackStateRecord.state.serialize(dataOutputStream);
        // The stream is flushed but not closed, so TrackStateStore can write the next record into
        // the same underlying stream.
        dataOutputStream.flush();
    }
}
