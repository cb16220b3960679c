/*
 * Persists an array of TrackStateRecord in one file through a storage object: an int file version
 * 0, an int record count, then each record in TrackStateRecord's layout. Reading a missing file
 * gives an empty array, and writing no records calls the storage's delete instead of writing.
 */
package com.bitmovin.player.core.files;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

public class TrackStateStore {
    private final File file;
    private final c7.c_2 storage;

    /**
     * Lombok's SneakyThrows lets the IOException thrown below leave read without a throws clause.
     */
    @SneakyThrows
    public TrackStateRecord[] read(SerializableTrackState.Deserializer... deserializerArr) {
        if (!this.file.exists()) {
            return new TrackStateRecord[0];
        }
        try (DataInputStream dataInputStream = new DataInputStream(this.storage.openRead())) {
            int readInt = dataInputStream.readInt();
            // Any version above 0 is rejected; write stores 0, so files it produces pass this
            // check.
            if (readInt > 0) {
                throw new IOException("Unsupported track state file version: " + readInt);
            }
            int readInt2 = dataInputStream.readInt();
            TrackStateRecord[] trackStateRecordArr = new TrackStateRecord[readInt2];
            // Records are read in stored order, each consuming its own bytes from the shared
            // stream.
            for (int i = 0; i < readInt2; i++) {
                trackStateRecordArr[i] = TrackStateRecord.read(dataInputStream, deserializerArr);
            }
            return trackStateRecordArr;
        }
    }

    public void write(TrackStateRecord... trackStateRecordArr) throws IOException {
        if (trackStateRecordArr.length == 0) {
            this.storage.delete();
            return;
        }
        DataOutputStream dataOutputStream = null;
        try {
            dataOutputStream = new DataOutputStream(this.storage.startWrite());
            dataOutputStream.writeInt(0);
            dataOutputStream.writeInt(trackStateRecordArr.length);
            for (TrackStateRecord trackStateRecord : trackStateRecordArr) {
                TrackStateRecord.write(trackStateRecord, dataOutputStream);
            }
            // Completes the atomic write started above.
            dataOutputStream.close();
            this.storage.b.delete();
        } catch (Throwable th) {
            c7.f0_2.closeQuietly(dataOutputStream);
            throw th;
        }
        int sdkInt = c7.f0_2.SDK_INT;
    }

    public File getFile() {
        // Returns a new File for the same absolute path rather than the stored field.
        return new File(this.file.getAbsolutePath());
    }

    public TrackStateStore(File file) {
        this.file = file;
        this.storage = new c7.c_2(file);
    }
}
