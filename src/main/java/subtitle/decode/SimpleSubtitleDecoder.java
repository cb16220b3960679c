/*
 * Base for subtitle decoders that take their whole input at once. decode checks the input's byte
 * buffer, then hands it to the subclass's decodeBuffer.
 */
package subtitle.decode;

import app.dispatch5.a_2;

import com.bitmovin.media3.common.W_2;

import java.nio.ByteBuffer;

public abstract class SimpleSubtitleDecoder implements SubtitleDecoder {

    public SimpleSubtitleDecoder() {
    }

    public abstract W_2 decodeBuffer(SubtitleInputBuffer subtitleInputBuffer, ByteBuffer byteBuffer);

    @Override // subtitle.decode.SubtitleDecoder
    public final W_2 decode(SubtitleInputBuffer subtitleInputBuffer) {
        ByteBuffer byteBuffer = subtitleInputBuffer.data;
        // getClass() throws NullPointerException right here when data is null.
        byteBuffer.getClass();
        // The condition holds only when data starts at position 0 of a backing array with offset
        // 0. decodeBuffer can then read array() from index 0.
        a_2.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);
        return decodeBuffer(subtitleInputBuffer, byteBuffer);
    }

    public SimpleSubtitleDecoder(int i) {
    }
}
