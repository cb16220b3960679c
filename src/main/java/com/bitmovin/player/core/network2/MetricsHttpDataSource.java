/*
 * Wraps an HttpDataSource and records one RequestMetrics per request, tagged with a fixed
 * HttpRequestType. open creates the metrics and records the response URI and code. read adds
 * loaded bytes, and close stamps the end time and hands the metrics to the listener. Any exception
 * from the wrapped source marks the request failed before it is rethrown. Header, URI and listener
 * calls pass straight through, so read and close rely on open having run first.
 */
package com.bitmovin.player.core.network2;

import android.net.Uri;

import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.HttpDataSource;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.player.api.network.HttpRequestType;

import java.util.List;
import java.util.Map;

public class MetricsHttpDataSource implements HttpDataSource {
    private final HttpRequestType requestType;
    private final HttpDataSource upstream;
    private RequestListener listener;
    /**
     * Replaced on each open, so a reused instance reports a fresh RequestMetrics per request.
     */
    private RequestMetrics metrics;

    public MetricsHttpDataSource(
            HttpRequestType requestType,
            HttpDataSource upstream,
            RequestListener listener) {
        this.requestType = requestType;
        this.upstream = upstream;
        this.listener = listener;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public void clearAllRequestProperties() {
        upstream.clearAllRequestProperties();
    }

    @Override
    public void clearRequestProperty(String name) {
        upstream.clearRequestProperty(name);
    }

    @Override
    public void close() throws HttpDataSourceException {
        // The finally block stamps the end time and notifies the listener whether or not the
        // upstream close throws; a failed close is reported with success false.
        try {
            upstream.close();
        } catch(Exception e) {
            metrics.setSuccess(false);
            throw e;
        } finally {
            metrics.setEndTime(System.currentTimeMillis());
            if (listener != null) {
                listener.onRequestCompleted(this, metrics);
            }
        }

    }

    @Override
    public int getResponseCode() {
        return upstream.getResponseCode();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        // The start time is taken before the upstream open, so the request's duration includes
        // connecting.
        this.metrics = new RequestMetrics(requestType, dataSpec.uri.toString(), System.currentTimeMillis());

        try {
            long result = upstream.open(dataSpec);
            this.metrics.setResponseUri(upstream.getUri().toString());
            int responseCode = upstream.getResponseCode();
            // Negative response codes are recorded as 0.
            responseCode = Math.max(0, responseCode);
            this.metrics.setResponseCode(responseCode);
            return result;
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            metrics.setSuccess(false);
            metrics.setResponseCode(e.responseCode);
            throw e;
        } catch (Exception e) {
            metrics.setSuccess(false);
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        try {
            int result = upstream.read(buffer, offset, length);
            // End of input is reported as a negative count, for example -1, and is clamped so it
            // adds 0 bytes.
            this.metrics.addBytesLoaded(Math.max(result, 0));
            return result;
        } catch (Exception e) {
            metrics.setSuccess(false);
            throw e;
        }
    }

    @Override
    public void setRequestProperty(String name, String value) {
        upstream.setRequestProperty(name, value);
    }

    /**
     * Called once per close with the metrics of the request that just ended.
     */
    public interface RequestListener {
        void onRequestCompleted(MetricsHttpDataSource dataSource, RequestMetrics metrics);
    }
}
