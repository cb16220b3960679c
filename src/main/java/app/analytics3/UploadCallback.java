/*
 * Receives an upload's status code, any IOException and the response body.
 */
package app.analytics3;

import java.io.IOException;

public interface UploadCallback {
    void onUploadResult(int code, IOException exception, byte[] body);
}
