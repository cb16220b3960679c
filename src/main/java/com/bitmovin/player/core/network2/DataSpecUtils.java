/*
 * Rewrites a DataSpec so its URI carries an extra scheme-like prefix, keeping every other DataSpec
 * field.
 */
package com.bitmovin.player.core.network2;

import android.net.Uri;

import com.bitmovin.media3.datasource.DataSpec;

public abstract class DataSpecUtils {
    public static final DataSpec withUriPrefix(DataSpec $this$withUriPrefix, String prefix) {
        return applyUriPrefix($this$withUriPrefix, prefix);
    }

    private static final DataSpec applyUriPrefix(DataSpec $this$applyUriPrefix, String prefix) {
        DataSpec.Builder builder = $this$applyUriPrefix.buildUpon();
        builder.uri = Uri.parse(prefix + ":" + $this$applyUriPrefix.uri);
        return builder.build();
    }
}
