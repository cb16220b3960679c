/*
 * Extends DefaultHttpDataSource to follow HTTP redirects itself and remember where each requested
 * URI ended up. makeConnection follows each hop with automatic redirects turned off and records it
 * through recordRedirect. Later calls to open rewrite a known source URI straight to its final
 * target before connecting. The redirect map and the last response code are per-instance state
 * shared across every request made through this instance.
 */
package com.bitmovin.player.core.network2;

import android.net.Uri;

import app.dispatch5.f0_2;

import com.bitmovin.media3.datasource.B;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.DefaultHttpDataSource;
import com.google.common.base.Predicate;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RedirectTrackingHttpDataSource extends DefaultHttpDataSource {
    /**
     * Maps a requested URI to the last known target of its redirect chain; chains are collapsed as
     * they grow.
     */
    private final Map<Uri, Uri> redirects = new HashMap<>();
    /**
     * Updated on every hop, so it holds the code of the final response, or of the last redirect if
     * following stopped with an exception.
     */
    private int lastResponseCode = 0;
    private final boolean keepPostFor302Redirects;

    public RedirectTrackingHttpDataSource(
            boolean crossProtocolRedirectsForceOriginal,
            B defaultRequestProperties,
            Predicate<String> contentTypePredicate,
            boolean keepPostFor302Redirects,
            boolean allowCrossProtocolRedirects) {
        // Passes a null user agent and 8000 ms connect and read timeouts to the superclass.
        super(null, 8000, 8000, allowCrossProtocolRedirects, crossProtocolRedirectsForceOriginal, defaultRequestProperties, contentTypePredicate, keepPostFor302Redirects);
        this.keepPostFor302Redirects = keepPostFor302Redirects;
    }
    @Override
    public HttpURLConnection makeConnection(DataSpec dataSpec) throws IOException {
        URL url = new URL(dataSpec.uri.toString());
        byte[] postBody = dataSpec.httpBody;
        int httpMethod = dataSpec.httpMethod;
        long position = dataSpec.position;
        long length = dataSpec.length;
        boolean allowGzip = dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP);

        int redirectCount = 0;
        // At most 21 connections are made. If every response is a redirect, the loop ends and the
        // method throws.
        while (redirectCount++ <= 20) {
            // Automatic redirect following is off, so every hop comes back here and can be
            // recorded.
            HttpURLConnection connection = makeConnection2(
                    url,
                    httpMethod,
                    postBody,
                    position,
                    length,
                    allowGzip,
                    /* followRedirects= */ false,
                    dataSpec.httpRequestHeaders);
            int responseCode = connection.getResponseCode();
            this.lastResponseCode = responseCode;

            // Codes 300 to 303 always count as redirects. Codes 307 and 308 count only when there
            // is no body, so a 307 or 308 answer to a request with a body is returned as the final
            // connection.
            if (responseCode == HttpURLConnection.HTTP_MULT_CHOICE
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || (postBody == null
                    && (responseCode == 307 /*HTTP_TEMP_REDIRECT*/
                    || responseCode == 308 /*HTTP_PERM_REDIRECT*/))) {
                // The HTTP_SEE_OTHER case covers cases where the request method is POST and the server
                // responds with a 303.
                if (!(keepPostFor302Redirects && responseCode == HttpURLConnection.HTTP_MOVED_TEMP)) {
                    // For 300 to 303, a POST becomes a GET and its body is dropped. The exception
                    // is a 302 with keepPostFor302Redirects set, which keeps both the method and
                    // the body.
                    if (httpMethod == DataSpec.HTTP_METHOD_POST
                            && responseCode <= HttpURLConnection.HTTP_SEE_OTHER) {
                        httpMethod = DataSpec.HTTP_METHOD_GET;
                    }
                    postBody = null;
                }
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                // Uses the superclass flag that controls whether a redirect may switch between
                // http and https.
                URL redirectUrl = resolveRedirectUrl(url, location, this.allowCrossProtocolRedirects);
                // Records every hop, so a chain A to B to C ends up stored as A to C.
                recordRedirect(Uri.parse(url.toString()), Uri.parse(redirectUrl.toString()));
                url = redirectUrl;
            } else {
                return connection;
            }
        }
        // Gives up once the loop's hop limit is reached.
        throw new NoRouteToHostException("Too many redirects: " + redirectCount);
    }

    public HttpURLConnection makeConnection2(
            URL url,
            int httpMethod,
            byte[] postBody,
            long position,
            long length,
            boolean allowGzip,
            boolean followRedirects,
            Map<String, String> requestParameters) throws IOException {
        return super.makeConnection(url, httpMethod, postBody, position, length, allowGzip, followRedirects, requestParameters);
    }

    /**
     * Resolves a Location header, which may be relative, against the current URL. Only http and
     * https targets are allowed, and a protocol change is allowed only when the flag permits it.
     */
    private static URL resolveRedirectUrl(URL originalUrl, String location, boolean allowProtocolRedirects)
            throws MalformedURLException, ProtocolException {
        if (location == null) {
            throw new ProtocolException("Null location redirect");
        }
        // Form the new url.
        URL url = new URL(originalUrl, location);

        // Check that the protocol of the new url is supported.
        String protocol = url.getProtocol();
        if (!"https".equals(protocol) && !"http".equals(protocol)) {
            throw new ProtocolException("Unsupported protocol redirect: " + protocol);
        }

        // Check that the protocol is unchanged, if cross-protocol redirects are not allowed.
        if (!allowProtocolRedirects && !protocol.equals(originalUrl.getProtocol())) {
            throw new ProtocolException(
                    "Disallowed cross-protocol redirect ("
                            + originalUrl.getProtocol()
                            + " to "
                            + protocol
                            + ")");
        }

        return url;
    }
    /**
     * If some earlier source already points at this URL, that entry is moved on to the new target
     * and no new entry is added. For example, with A to B stored, recording B to C leaves only A
     * to C.
     */
    private void recordRedirect(Uri url, Uri redirectTarget) {
        // An existing redirect that ends at this url now ends at the new target.
        for (Map.Entry<Uri, Uri> existingEntry : redirects.entrySet()) {
            Uri existingTarget = existingEntry.getValue();
            int sdkInt = f0_2.SDK_INT;
            // Only the first matching entry found in the map's iteration order is updated.
            if (Objects.equals(existingTarget, url)) {
                existingEntry.setValue(redirectTarget);
                return;
            }
        }
        // A source that is already recorded keeps its existing target.
        if (!redirects.containsKey(url)) {
            redirects.put(url, redirectTarget);
        }
    }

    /**
     * Returns null for a URI with no recorded redirect.
     */
    public Uri resolveRedirect(Uri redirectSource) {
        return redirects.get(redirectSource);
    }

    @Override
    public int getResponseCode() {
        // Reports the code captured during this instance's own redirect handling, not one read
        // from the superclass.
        return lastResponseCode;
    }

    @Override
    public long open(DataSpec dataSpec) {
        // A URI seen earlier as a redirect source is opened at its recorded final target, skipping
        // the intermediate hops.
        return super.open(resolveDataSpec(dataSpec));
    }

    private DataSpec resolveDataSpec(DataSpec dataSpec) {

        Uri redirect = resolveRedirect(dataSpec.uri);
        if (redirect != null) {
            DataSpec.Builder builder = dataSpec.buildUpon();
            builder.uri = redirect;
            dataSpec = builder.build();
        }
        return dataSpec;
    }
}
