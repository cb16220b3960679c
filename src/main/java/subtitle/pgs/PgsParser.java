/*
 * Decodes a byte range of PGS subtitle data into bitmap cues. parse points inputBuffer at the
 * range and switches to decodedBuffer when maybeInflate reports that it produced data. It then
 * clears the shared PgsParserState and walks the segments in order. Palette, object and size
 * segments fill in that state, and an end-of-set segment turns what was collected into at most one
 * cue and clears the state again. The inflater, both buffers and the state object are reused
 * across calls, and every cue found in one call reaches the consumer together in a single c_2.
 */
package subtitle.pgs;

import S7.c_2;
import S7.s_2;
import S7.t_2;

import android.graphics.Bitmap;

import b7.a_2;
import b7.b_2;

import app.dispatch5.S_2;
import app.dispatch5.f0_2;
import app.dispatch5.n_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

public final class PgsParser implements t_2 {
    public static final int CUE_REPLACEMENT_BEHAVIOR = 2;
    public final S_2 inputBuffer = new S_2();
    public final S_2 decodedBuffer = new S_2();
    /**
     * Built with type 0, so its compositionBuffer holds an S_2 and the cast inside parse succeeds.
     */
    public final PgsParserState state = new PgsParserState(0);

    /**
     * Created lazily on the first parse call and kept for all later calls.
     */
    public Inflater inflater;

    @Override
    public final void parse(byte[] data, int offset, int length, s_2 result, n_2 consumer) {
        S_2 buffer = inputBuffer;
        // The end is set to offset + length before the position moves to offset, so only that
        // slice is read. For example, offset 10 and length 20 read bytes 10 through 29.
        buffer.reset(data, offset + length);
        buffer.setPosition(offset);
        if (inflater == null) {
            inflater = new Inflater();
        }
        Inflater inflater = this.inflater;
        S_2 decodedBuffer = this.decodedBuffer;
        if (f0_2.maybeInflate(buffer, decodedBuffer, inflater)) {
            buffer.reset(decodedBuffer.a, decodedBuffer.c);
        }
        final PgsParserState state = this.state;
        // State is cleared at the start of every call, so segments of one display set split across
        // two parse calls are never joined.
        state.videoWidth = 0;
        state.videoHeight = 0;
        state.windowX = 0;
        state.windowY = 0;
        state.objectWidth = 0;
        state.objectHeight = 0;
        S_2 compositionBuffer = (S_2) state.compositionBuffer;
        compositionBuffer.reset(0);
        state.hasPalette = false;
        ArrayList<b_2> cues = new ArrayList<>();
        // Each segment: 1-byte type, 2-byte length, payload
        while (buffer.bytesLeft() >= 3) {
            // Captured before the header is read. A segment whose declared length runs past this
            // value makes the code jump to it, which leaves no bytes and ends the loop.
            int limit = buffer.c;
            int unsignedByte = buffer.readUnsignedByte();
            int unsignedShort = buffer.readUnsignedShort();
            // Computed after the 3-byte header, so it marks the end of the payload. The jump at
            // the bottom of the loop uses it however much of the payload each case actually read.
            int nextPosition = unsignedShort + buffer.b;
            b_2 cue = null;
            if (nextPosition > limit) {
                buffer.setPosition(limit);
            } else {
                int[] palette = state.palette;
                switch (unsignedByte) {
                    case 20:
                        // Palette: entries of index, Y, Cr, Cb, alpha converted to ARGB
                        if (unsignedShort % 5 != 2) {
                            break;
                        } else {
                            buffer.skipBytes(2);
                            // Entries that this segment does not list become 0, which is fully
                            // transparent.
                            Arrays.fill(palette, 0);
                            int i = unsignedShort / 5;
                            for (int i2 = 0; i2 < i; i2++) {
                                int unsignedByte2 = buffer.readUnsignedByte();
                                int unsignedByte3 = buffer.readUnsignedByte();
                                int unsignedByte4 = buffer.readUnsignedByte();
                                int unsignedByte5 = buffer.readUnsignedByte();
                                int unsignedByte6 = buffer.readUnsignedByte();
                                double d = unsignedByte3;
                                double d2 = unsignedByte4 - 128;
                                double d3 = unsignedByte5 - 128;
                                // Worked example: Y 128, Cr 128, Cb 128 and alpha 255 give d2 = d3
                                // = 0, so red, green and blue all stay 128 and the entry is
                                // 0xFF808080. Each channel is clamped to 0..255 before it is
                                // shifted into place.
                                palette[unsignedByte2] = (f0_2.constrainValue((int) (1.402d * d2 + d), 0, 255) << 16) | (unsignedByte6 << 24) | (f0_2.constrainValue((int) ((d - (0.34414d * d3)) - (d2 * 0.71414d)), 0, 255) << 8) | f0_2.constrainValue((int) (d + (d3 * 1.772d)), 0, 255);
                            }
                            state.hasPalette = true;
                            break;
                        }
                    case 21:
                        // Object data: bitmap size and run-length encoded pixels, possibly split across segments
                        if (unsignedShort < 4) {
                            break;
                        } else {
                            buffer.skipBytes(3);
                            int i3 = unsignedShort - 4;
                            // When the top bit of the flag byte is set, the segment also carries a
                            // 24-bit length and the bitmap size, and the collected pixel data
                            // restarts.
                            if ((buffer.readUnsignedByte() & 128) != 0) {
                                if (i3 < 7) {
                                    break;
                                } else {
                                    int unsignedInt24 = buffer.readUnsignedInt24();
                                    if (unsignedInt24 < 4) {
                                        break;
                                    } else {
                                        state.objectWidth = buffer.readUnsignedShort();
                                        state.objectHeight = buffer.readUnsignedShort();
                                        // The declared length counts the 4 size bytes, so a
                                        // declared 1004 leaves 1000 bytes of run-length data
                                        // expected.
                                        compositionBuffer.reset(unsignedInt24 - 4);
                                        // 11 is 3 skipped bytes, 1 flag byte, 3 length bytes and 4
                                        // size bytes, so what remains is the pixel data this
                                        // segment carries.
                                        i3 = unsignedShort - 11;
                                    }
                                }
                            }
                            int i4 = compositionBuffer.b;
                            int i5 = compositionBuffer.c;
                            // Nothing is copied once the expected data is complete or when this
                            // segment carries none. Any surplus bytes are passed over by the jump
                            // to nextPosition.
                            if (i4 >= i5 || i3 <= 0) {
                                break;
                            } else {
                                // At most the remaining room is copied, and the position advances,
                                // so data from the next object segment continues where this copy
                                // stopped.
                                int min = Math.min(i3, i5 - i4);
                                buffer.readBytes(compositionBuffer.a, i4, min);
                                compositionBuffer.setPosition(i4 + min);
                                break;
                            }
                        }
                    case 22:
                        // Video size and window position
                        if (unsignedShort < 19) {
                            break;
                        } else {
                            state.videoWidth = buffer.readUnsignedShort();
                            state.videoHeight = buffer.readUnsignedShort();
                            buffer.skipBytes(11);
                            state.windowX = buffer.readUnsignedShort();
                            state.windowY = buffer.readUnsignedShort();
                            break;
                        }
                    case 128:
                        // End of set: decode the collected bitmap into a cue and reset the state
                        final int i6 = state.videoWidth;
                        final int i7 = state.videoHeight;
                        final int i8 = state.objectWidth;
                        final int i9 = state.objectHeight;
                        // A cue is built only when all four sizes are nonzero, some data was
                        // expected, all of it arrived and a palette was seen. If any check fails
                        // the set is dropped, but the state is still cleared below.
                        if (i6 != 0) {
                            if (i7 != 0) {
                                if (i8 != 0) {
                                    if (i9 != 0) {
                                        int i10 = compositionBuffer.c;
                                        if (i10 != 0) {
                                            if (compositionBuffer.b == i10) {
                                                if (state.hasPalette) {
                                                    compositionBuffer.setPosition(0);
                                                    int i11 = i8 * i9;
                                                    final int[] iArr = new int[i11];
                                                    int i12 = 0;
                                                    while (i12 < i11) {
                                                        int unsignedByte7 = compositionBuffer.readUnsignedByte();
                                                        // A nonzero byte is one pixel in that palette color.
                                                        if (unsignedByte7 != 0) {
                                                            iArr[i12] = palette[unsignedByte7];
                                                            i12++;
                                                        } else {
                                                            int unsignedByte8 = compositionBuffer.readUnsignedByte();
                                                            // A zero byte after the zero marker adds no pixels,
                                                            // and the loop simply reads on.
                                                            if (unsignedByte8 != 0) {
                                                                int i13;
                                                                // Bit 64 selects a 14-bit length built from the low
                                                                // 6 bits and the next byte. Bit 128 selects an
                                                                // explicit color byte instead of palette[0]. For
                                                                // example, 00 C1 2C 07 fills 300 pixels with
                                                                // palette[7].
                                                                if ((unsignedByte8 & 64) == 0) {
                                                                    i13 = unsignedByte8 & 63;
                                                                } else {
                                                                    i13 = ((unsignedByte8 & 63) << 8) | compositionBuffer.readUnsignedByte();
                                                                }
                                                                int i14 = (unsignedByte8 & 128) == 0 ? palette[0] : palette[compositionBuffer.readUnsignedByte()];
                                                                // Runs are clipped at the pixel count, so an
                                                                // overlong run cannot write past the array.
                                                                int i15 = Math.min(i12 + i13, i11);
                                                                Arrays.fill(iArr, i12, i15, i14);
                                                                i12 = i15;
                                                            } else {
                                                                continue;
                                                            }
                                                        }
                                                    }
                                                    Bitmap createBitmap = Bitmap.createBitmap(iArr, i8, i9, Bitmap.Config.ARGB_8888);
                                                    a_2 builder = new a_2();
                                                    builder.b = createBitmap;
                                                    builder.a = null;
                                                    // Position and size are passed as fractions of the
                                                    // video size. For example, windowX 480 in a
                                                    // 1920-wide video gives 0.25.
                                                    builder.h = (float) state.windowX / i6;
                                                    builder.i = 0;
                                                    builder.e = (float) state.windowY / i7;
                                                    builder.f = 0;
                                                    builder.g = 0;
                                                    builder.l = (float) i8 / i6;
                                                    builder.m = (float) i9 / i7;
                                                    cue = builder.build();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Runs after every end-of-set segment, whether or not a cue was built, so
                        // the next set starts empty.
                        state.videoWidth = 0;
                        state.videoHeight = 0;
                        state.windowX = 0;
                        state.windowY = 0;
                        state.objectWidth = 0;
                        state.objectHeight = 0;
                        compositionBuffer.reset(0);
                        state.hasPalette = false;
                        break;
                }
                // Every segment ends with this jump, so unknown segment types and unread payload
                // bytes are skipped.
                buffer.setPosition(nextPosition);
            }
            if (cue != null) {
                cues.add(cue);
            }
        }
        // Called exactly once per parse, with an empty list when no cue was built.
        consumer.accept(new c_2(cues, -9223372036854775807L, -9223372036854775807L));
    }

    /**
     * Nothing to clear, because parse resets the shared state itself at the start of each call.
     */
    @Override
    public final void reset() {
    }

    @Override
    public final int getCueReplacementBehavior() {
        return 2;
    }
}
