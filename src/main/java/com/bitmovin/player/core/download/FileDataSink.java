/*
 * A byte sink that writes everything it receives to a local file whose path is the string form of
 * the URI in the spec passed to open. Each open replaces the current stream, write needs a prior
 * open, and close does nothing if open was never called.
 */
package com.bitmovin.player.core.download;

import com.bitmovin.media3.datasource.g_2;
import com.bitmovin.media3.datasource.o_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

public class FileDataSink implements g_2 {
    private OutputStream outputStream;

    @Override
    @SneakyThrows
    public void close() {
        OutputStream outputStream = this.outputStream;
        if (outputStream != null) {
            outputStream.close();
        }
    }

    @Override
    @SneakyThrows
    public void open(o_2 dataSpec) {
        this.outputStream = new FileOutputStream(new File(dataSpec.uri.toString()));
    }

    @Override
    @SneakyThrows
    public void write(byte[] buffer, int offset, int length) {
        this.outputStream.write(buffer, offset, length);
    }
}
