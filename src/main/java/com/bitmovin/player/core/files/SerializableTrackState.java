/*
 * Comparable state that writes itself to a DataOutputStream and is read back by a Deserializer.
 */
package com.bitmovin.player.core.files;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface SerializableTrackState extends Comparable {

    /**
     * readState picks the first Deserializer whose name equals the stored name and whose version
     * is at least the stored version, then calls deserialize with that stored version.
     */
    abstract class Deserializer {
        public final String name;
        public final int version;

        public Deserializer(String str, int i) {
            this.name = str;
            this.version = i;
        }

        public abstract SerializableTrackState deserialize(DataInputStream dataInputStream, int i) throws IOException;
    }

    void serialize(DataOutputStream dataOutputStream) throws IOException;
}
