/*
 * Callback that receives each decoded Metadata object.
 */
package decoder;

import com.bitmovin.media3.common.Metadata;

public interface MetadataListener {
    void onMetadata(Metadata metadata);
}
