/*
 * Declares a factory that checks Format support and creates SubtitleDecoder instances, with a
 * shared DEFAULT.
 */
package decoder;

import app.util.stub.NoOpSink;

import com.bitmovin.media3.common.Format;

import subtitle.decode.SubtitleDecoder;

public interface DecoderFactory {

    public static final DecoderFactory DEFAULT = new NoOpSink(17);

    SubtitleDecoder createDecoder(Format format);

    boolean supportsFormat(Format format);
}
