/*
 * Mutable data gathered across the segments of one display set: video and window sizes, the object
 * bitmap size, a palette flag, the palette itself and the collected pixel data buffer.
 */
package subtitle.pgs;

import app.dispatch5.S_2;

import com.google.android.gms.internal.ads.PF;

public final class PgsParserState {
    public final Object compositionBuffer;
    public boolean hasPalette;
    public final int[] palette;
    public int videoWidth;
    public int videoHeight;
    public int windowX;
    public int windowY;
    public int objectWidth;
    public int objectHeight;

    /**
     * Type 1 stores a PF as compositionBuffer, and any other value stores an S_2. Both paths
     * create a 256-entry palette, so any unsigned byte is a valid index.
     */
    public PgsParserState(int type) {
        switch (type) {
            case 1:
                compositionBuffer = new PF();
                palette = new int[256];
                break;
            default:
                compositionBuffer = new S_2();
                palette = new int[256];
                break;
        }
    }
}
