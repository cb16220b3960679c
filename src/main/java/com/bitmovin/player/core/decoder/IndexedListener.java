/*
 * Callback interface that receives an index together with the DecoderEvent raised for that index.
 */
package com.bitmovin.player.core.decoder;

public interface IndexedListener {
    void onItemChanged(int index, DecoderEvent event);
}
