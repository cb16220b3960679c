/*
 * Finds the type of the stream element at index in the o7.a_2 manifest's streamElements array and
 * converts it with WrapperUtils.toHttpRequestType.
 */
package com.bitmovin.player.core.network;

import com.bitmovin.player.api.network.HttpRequestType;
import com.bitmovin.player.core.source.WrapperUtils;

public abstract class HttpRequestTypeMapper {
    public static final HttpRequestType toHttpRequestType(o7.a_2 manifest, int index) {
        return convertType(manifest, index);
    }

    private static final HttpRequestType convertType(o7.a_2 manifest, int index) {
        return WrapperUtils.toHttpRequestType(getStreamElementType(manifest, index));
    }

    private static final int getStreamElementType(o7.a_2 manifest, int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException, and a null array or
        // element throws NullPointerException.
        return manifest.streamElements[index].type;
    }
}
