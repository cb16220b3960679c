/*
 * Routes a DataSource open by URI scheme. Local files, Android assets and content URIs each get a
 * newly created platform source, and everything else goes to the injected HTTP source. The
 * selected source handles read, headers and URI until close clears the selection, so calls follow
 * the order open, read, close. Transfer listeners are kept in a list so sources created on later
 * opens receive them too.
 */
package com.bitmovin.player.core.network2;

import android.content.Context;
import android.net.Uri;

import app.dispatch5.a_2;
import app.dispatch5.f0_2;

import com.bitmovin.media3.datasource.AssetDataSource;
import com.bitmovin.media3.datasource.ContentDataSource;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.FileDataSource;
import com.bitmovin.media3.datasource.TransferListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class SchemeRoutingDataSource implements DataSource {

    private final DataSource httpSource;
    private Context context;
    /**
     * Begins with the listener given to the constructor. Later additions go to this list and also
     * directly to the HTTP source.
     */
    private List<TransferListener> transferListeners;
    private DataSource selectedSource;

    public SchemeRoutingDataSource(
        Context context,
        TransferListener transferListener,
        DataSource httpSource
    ) {
        this.httpSource = Objects.requireNonNull(httpSource);
        this.context = context;
        transferListeners = new ArrayList<>();
        transferListeners.add(transferListener);
    }

    /**
     * Only newly created local sources need the listener list; the HTTP source already gets each
     * listener as it is added.
     */
    private void applyTransferListeners() {
        if (selectedSource != httpSource) {
            for (TransferListener transferListener : transferListeners) {
                selectedSource.addTransferListener(transferListener);
            }
        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        transferListeners.add(transferListener);
        // A listener added while a local source is open reaches the HTTP source, the list and that
        // open local source.
        httpSource.addTransferListener(transferListener);
        if (selectedSource != null && selectedSource != httpSource) {
            selectedSource.addTransferListener(transferListener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) {
        // Requires that no source is selected; close resets the selection, so each open must be
        // preceded by a close of the previous one.
        a_2.checkState(selectedSource == null);

        // Choose data source using the scheme.
        String scheme = dataSpec.uri.getScheme();
        // A scheme-relative URI such as "//host/path" has no scheme, so it is sent to the HTTP
        // source explicitly.
        if (dataSpec.uri.toString().startsWith("//")) {
            selectedSource = httpSource;
        } else if (f0_2.isLocalFileUri(dataSpec.uri)) {
            // Local paths under /android_asset/ are read as app assets; other local paths are read
            // as files.
            if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                selectedSource = new AssetDataSource(context);
            } else {
                selectedSource = new FileDataSource(false);
            }
        } else if ("asset".equals(scheme)) {
            selectedSource = new AssetDataSource(context);
        } else if ("content".equals(scheme)) {
            selectedSource = new ContentDataSource(context);
        } else {
            selectedSource = httpSource;
        }

        // Listeners are attached before open so the new source can report the transfer from its
        // start.
        applyTransferListeners();

        return selectedSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) {
        return selectedSource.read(buffer, offset, readLength);
    }

    @Override
    public void close() {
        if (selectedSource != null) {
            try {
                selectedSource.close();
            } finally {
                // The selection is cleared even if close throws, so the next open is still
                // allowed.
                selectedSource = null;
            }
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // With no source selected, returns an empty map rather than null.
        return selectedSource == null ? Collections.emptyMap() : selectedSource.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        return selectedSource == null ? null : selectedSource.getUri();
    }
}
