/*
 * Provides helpers for HttpURLConnection requests: setting headers, writing a UTF-8 request body,
 * checking for a 2xx status and reading a response stream as UTF-8 text. Each public method
 * forwards to a private one. Body writing and text reading close their streams when they finish.
 * They use Kotlin's closeFinally, so an error raised while closing is attached to the first
 * failure instead of replacing it.
 */
package com.bitmovin.player.core.source2;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.Map;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

public abstract class HttpUtils {

    public static boolean isSuccessStatus(int statusCode) {
        return isSuccessStatusInternal(statusCode);
    }

    public static String readText(InputStream stream) throws IOException {
        return readTextInternal(stream);
    }

    public static void applyRequestHeaders(HttpURLConnection connection, MediaType2 mediaType, Map<String, String> headers) {
        setRequestHeaders(connection, mediaType, headers);
    }

    public static void writeRequestBody(HttpURLConnection connection, String body) throws IOException {
        writeBody(connection, body);
    }

    static private void setRequestHeaders(HttpURLConnection connection, MediaType2 mediaType, Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            connection.setRequestProperty(key, value);
        }

        // This is set after the caller's headers, so it replaces any Content-Type entry from the
        // map with the media type's MIME type.
        connection.setRequestProperty("Content-Type", mediaType.getMimeType());
    }

    private static void writeBody(HttpURLConnection connection, String body) throws IOException {
        OutputStream output = connection.getOutputStream();
        Throwable outputError = null;

        try {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
            Throwable writerError = null;

            try {
                // flush pushes the buffered characters into the connection's stream before the
                // finally blocks close the writer and the stream.
                writer.write(body);
                writer.flush();
            } catch (Throwable e) {
                writerError = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(writer, writerError);
            }
        } catch (Throwable e) {
            outputError = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(output, outputError);
        }
    }

    private static boolean isSuccessStatusInternal(int statusCode) {
        // The range is 200 through 299 inclusive. For example, 204 counts as success, and 199 and
        // 300 do not.
        return 200 <= statusCode && statusCode < 300;
    }

    private static String readTextInternal(InputStream stream) throws IOException {
        Throwable readError = null;

        try {
            // Reads the whole stream into memory before decoding it. The finally block closes the
            // stream whether reading succeeds or throws.
            byte[] bytes = ByteStreamsKt.readBytes(stream);
            return new String(bytes, Charsets.UTF_8);
        } catch (Throwable e) {
            readError = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(stream, readError);
        }
    }
}
