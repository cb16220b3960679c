/*
 * Subtitle decoder input: an f_2 built with 1 and 0, plus subsampleOffsetUs.
 */
package subtitle.decode;

import h7.f_2;

public final class SubtitleInputBuffer extends f_2 {
    public long subsampleOffsetUs;

    public SubtitleInputBuffer() {
        super(1, 0);
    }
}
