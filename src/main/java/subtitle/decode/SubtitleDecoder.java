/*
 * Single-method contract that turns a subtitle input buffer into a W_2.
 */
package subtitle.decode;

import com.bitmovin.media3.common.W_2;

public interface SubtitleDecoder {
    W_2 decode(SubtitleInputBuffer subtitleInputBuffer);
}
