/*
 * Lets an optional KeyTransformer rewrite key request bytes before they go out and response bytes
 * after they come back. It posts provision requests for the DrmSystemIds.getUuid() system itself,
 * using the stored key request properties as headers. It also hands DRM init data to data sources
 * that can take it. The transformer is read at each use, so setKeyTransformer may set or clear it
 * at any time.
 */
package com.bitmovin.player.core.drm4;

import com.bitmovin.media3.datasource.x_2;
import com.bitmovin.media3.exoplayer.drm.C_2;
import com.bitmovin.media3.exoplayer.drm.I_2;
import com.bitmovin.media3.exoplayer.drm.P;
import com.bitmovin.media3.exoplayer.drm.T_2;
import com.bitmovin.media3.exoplayer.drm.z_2;
import com.bitmovin.player.core.exoplayer.DrmSystemIds;
import com.bitmovin.player.core.network2.PreprocessingHttpDataSource;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class CustomDrmCallback extends P {

    /**
     * Null means key requests and responses pass through unchanged.
     */
    private KeyTransformer keyTransformer;

    public CustomDrmCallback(String defaultUrl, boolean forceDefaultLicenseUrl, x_2 dataSourceFactory) {
        super(defaultUrl, forceDefaultLicenseUrl, dataSourceFactory);
    }

    public void setKeyTransformer(KeyTransformer keyTransformer) {
        this.keyTransformer = keyTransformer;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, C_2 request) throws T_2 {
        // Copied to a local so that a setKeyTransformer call on another thread cannot null it
        // between the check and the call.
        KeyTransformer keyTransformer = this.keyTransformer;
        if (keyTransformer != null) {
            byte[] transformedData = keyTransformer.transformRequest(request.a);
            // A new request is built only when the bytes differ by content. Fields b, c and d
            // carry over unchanged, and an equal array keeps the original request object.
            if (!Arrays.equals(transformedData, request.a)) {
                request = new C_2(transformedData, request.b, request.c, request.d);
            }
        }
        byte[] response = super.executeKeyRequest(uuid, request);
        // The field is read again after the network call, so a transformer set or cleared in
        // between decides how the response is handled.
        KeyTransformer responseTransformer = this.keyTransformer;
        return responseTransformer != null ? responseTransformer.transformResponse(response) : response;
    }

    /**
     * Overriding the `executeProvisionRequest` method so the provision request receives the same
     * request headers as used in the content key request.
     */
    @Override
    public byte[] executeProvisionRequest(UUID uuid, I_2 request) throws T_2 {
        // Only this UUID is posted directly with keyRequestProperties as headers. Any other UUID
        // uses the inherited provisioning path.
        if (DrmSystemIds.getUuid().equals(uuid)) {
            com.bitmovin.media3.datasource.i_2 dataSource = dataSourceFactory.createDataSource();
            String url = request.b;
            Map<String, String> headers = keyRequestProperties;

            // Posts the request bytes in request.a to the URL in request.b and returns the raw
            // response body.
            return z_2.executePost(dataSource, url, request.a, headers);
        } else {
            return super.executeProvisionRequest(uuid, request);
        }
    }

    @Override
    public void preprocessDataSource(com.bitmovin.media3.datasource.i_2 dataSource, byte[] drmInitData) {
        // Data sources of other types are left alone, and drmInitData is then unused.
        if (dataSource instanceof PreprocessingHttpDataSource) {
            ((PreprocessingHttpDataSource) dataSource).setDrmInitData(drmInitData);
        }
    }

    /**
     * Handler for custom DRM request manipulation.
     */
    public interface KeyTransformer {
        /**
         * Gets the outgoing key request bytes. The request is rebuilt only if the returned array
         * differs in content.
         */
        byte[] transformRequest(byte[] data);

        /**
         * Gets the raw response from the license call. Its result is what executeKeyRequest
         * returns.
         */
        byte[] transformResponse(byte[] response);
    }
}
