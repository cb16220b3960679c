/*
 * Base class holding a file and a storage object; delete forwards only to the storage's delete.
 */
package com.bitmovin.player.core.files;

import java.io.File;

public abstract class AtomicFileHolder {
    c7.c_2 storage;

    public void delete() {
        this.storage.delete();
    }

    File file;
}
