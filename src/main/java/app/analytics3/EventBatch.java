/*
 * Immutable record of one batch of logged events with two conversions: toEventParams rebuilds the
 * event parameters from appId, params and source, and toPayload packs timestamp, payload, appId,
 * params, the source code and sequenceNumber into a zzom. firstTimestamp, lastTimestamp and
 * eventCount appear in neither conversion and are reachable only through their getters.
 */
package app.analytics3;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.W1_2;
import com.google.android.gms.measurement.internal.zzom;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class EventBatch {
    public final long timestamp;

    public final W1_2 payload;

    public final String appId;

    /**
     * Raw map; toPayload requires every key and value to be a String.
     */
    public final HashMap params;

    public final EventSource source;

    public final long firstTimestamp;

    public final long sequenceNumber;

    public final long lastTimestamp;

    public final int eventCount;

    public EventBatch(long ts, W1_2 pl, String aId, HashMap pa, EventSource s, long firstTs, long seqId, long lastTs, int count) {
        timestamp = ts;
        payload = pl;
        appId = aId;
        params = pa;
        source = s;
        firstTimestamp = firstTs;
        sequenceNumber = seqId;
        lastTimestamp = lastTs;
        eventCount = count;
    }

    public final EventParams toEventParams() {
        return new EventParams(appId, params, source, null);
    }

    public final zzom toPayload() {
        Bundle bundle = new Bundle();
        // Each entry is cast to String, so a non-String key or value throws ClassCastException
        // here and no payload is built.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            bundle.putString((String) entry.getKey(), (String) entry.getValue());
        }
        return new zzom(timestamp, payload.zzcc(), appId, bundle, source.code, sequenceNumber, "");
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final W1_2 getPayload() {
        return payload;
    }

    public final String getAppId() {
        return appId;
    }

    public final EventSource getSource() {
        return source;
    }

    public final long getFirstTimestamp() {
        return firstTimestamp;
    }

    public final long getLastTimestamp() {
        return lastTimestamp;
    }

    public final int getEventCount() {
        return eventCount;
    }
}
