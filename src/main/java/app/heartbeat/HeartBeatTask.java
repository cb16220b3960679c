/*
 * Performs one of two heartbeat jobs for a HeartBeatController, picked by kind, as a Callable
 * whose result goes to whoever runs it. Kind 0 reads the stored heartbeats, runs a storage edit,
 * then turns the heartbeats into a JSON document that is gzip-compressed and Base64-encoded into a
 * string. Any other kind passes the storage key for the current time and the user agent to a
 * storage edit and returns null. Both paths lock the controller first and the store second.
 */
package app.heartbeat;

import app.search.ui.MultiCaseFunction;

import Ac.SwitchInvoker;

import androidx.datastore.preferences.core.PreferencesKeys;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.datastore.preferences.core.Preferences;

public final class HeartBeatTask implements Callable {
    public final int kind;
    public final HeartBeatController controller;

    public HeartBeatTask(HeartBeatController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        int kind = this.kind;
        HeartBeatController controller = this.controller;
        switch (kind) {
            case 0:
                // Holding the controller lock keeps header building and recording from
                // interleaving. Both paths take the controller before the store, so the two cannot
                // deadlock on each other.
                synchronized (controller) {
                    HeartBeatStore store = (HeartBeatStore) controller.storeProvider.get();
                    // The heartbeats are read before the edit below runs, so the JSON is built
                    // from what getHeartBeats returned at this point.
                    ArrayList list = store.getHeartBeats();
                    synchronized (store) {
                        store.storage.editSync(new SwitchInvoker(store, 20));
                    }
                    // The document takes the shape
                    // {"heartbeats":[{"agent":A,"dates":[D1,D2]}],"version":"2"}, with one entry
                    // per stored HeartBeatInfo. An empty store yields an empty heartbeats array.
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        HeartBeatInfo info = (HeartBeatInfo) list.get(i);
                        JSONObject entry = new JSONObject();
                        entry.put("agent", info.getUserAgent());
                        entry.put("dates", new JSONArray(info.getUsedDates()));
                        array.put(entry);
                    }
                    JSONObject root = new JSONObject();
                    root.put("heartbeats", array);
                    root.put("version", "2");
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    // Flags 11 combine NO_PADDING (1), NO_WRAP (2) and URL_SAFE (8), so the output
                    // is one unpadded line in the URL-safe alphabet.
                    Base64OutputStream base64Stream = new Base64OutputStream(byteStream, 11);
                    Throwable pending;
                    exit: {
                        try {
                            // Bytes flow from the JSON text through gzip, then Base64, into
                            // byteStream, so the data is compressed before it is encoded.
                            OutputStream gzipStream = new GZIPOutputStream(base64Stream);
                            try {
                                gzipStream.write(root.toString().getBytes("UTF-8"));
                            } catch (Throwable throwable) {
                                try {
                                    gzipStream.close();
                                } catch (Throwable closeError) {
                                    throwable.addSuppressed(closeError);
                                }
                                throw throwable;
                            }
                            gzipStream.close();
                        } catch (Throwable throwable) {
                            pending = throwable;
                            break exit;
                        }
                        // byteStream is read only after both closes, because the gzip trailer and
                        // the last Base64 group are written on close; an earlier read would give
                        // truncated output. Base64 output is ASCII, so decoding it as UTF-8 loses
                        // nothing.
                        base64Stream.close();
                        return byteStream.toString("UTF-8");
                    }
                    // Any failure while writing or closing the gzip stream arrives here. The
                    // Base64 stream is then closed, and its own error, if any, is suppressed under
                    // the first one.
                    Throwable error = pending;
                    try {
                        base64Stream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    // This throw is never reached at run time. It only marks the path as ending
                    // for the compiler, which lets a checked IOException pass through unwrapped.
                    throw sneakyThrow(error);
                }
            default:
                synchronized (controller) {
                    HeartBeatStore store = (HeartBeatStore) controller.storeProvider.get();
                    // The time is read before the store lock is taken, and the store turns it into
                    // the key handed to the edit.
                    long currentTimeMillis = System.currentTimeMillis();
                    String userAgent = ((Tc.b_2) controller.userAgentProvider.get()).getUserAgent();
                    synchronized (store) {
                        String key = store.getStorageKey(currentTimeMillis);
                        // The preference key is a string-set key named by the user agent, so each
                        // distinct agent string gets its own key.
                        Preferences.a_2 preferenceKey = PreferencesKeys.stringSetKey(userAgent);
                        store.storage.editSync(new MultiCaseFunction(store, key, userAgent, preferenceKey, 2));
                    }
                }
                return null;
        }
    }

    // Rethrows the throwable unchanged without declaring its checked type.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
