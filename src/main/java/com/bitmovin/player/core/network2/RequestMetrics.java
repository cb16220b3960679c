/*
 * Holds the timing, byte count, outcome and response details of one HTTP request. Times are
 * wall-clock milliseconds supplied by the caller.
 */
package com.bitmovin.player.core.network2;

import com.bitmovin.player.api.network.HttpRequestType;

public class RequestMetrics {
    private String responseUri;
    private int responseCode;
    private HttpRequestType requestType;
    private String url;
    private long bytesLoaded;
    private long startTime;
    private long endTime;
    /**
     * Starts true in the constructor; only setSuccess can clear it.
     */
    private boolean success;

    public void setResponseUri(String responseUri) {
        this.responseUri = responseUri;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Meaningful only after setEndTime; for example, a start of 1000 and an end of 1250 give 250
     * ms.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    public long getBytesLoaded() {
        return bytesLoaded;
    }

    /**
     * Accumulates across reads, so the total is the sum of every chunk added.
     */
    public void addBytesLoaded(int bytesLoaded) {
        this.bytesLoaded += bytesLoaded;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public RequestMetrics(HttpRequestType requestType, String url, long startTime) {
        this.requestType = requestType;
        this.url = url;
        this.startTime = startTime;
        this.success = true;
    }

    public String getResponseUri() {
        return responseUri;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public HttpRequestType getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }
}
