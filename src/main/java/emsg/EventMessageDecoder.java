/*
 * Turns an event message buffer back into a single a_2 by reading its fields in the order
 * EventMessageEncoder writes them, and returns it wrapped in a one-entry W_2.
 */
package emsg;

import E7.b_2;
import E7.c_2;

import G7.a_2;

import app.dispatch5.S_2;

import com.bitmovin.media3.common.V_2;
import com.bitmovin.media3.common.W_2;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

/** Decodes data encoded by {@link EventMessageEncoder}. */
public final class EventMessageDecoder extends c_2 {

  public EventMessageDecoder() {
    super(0);
  }

  /**
   * The int argument is ignored; both constructors pass 0 to the superclass.
   */
  public EventMessageDecoder(int i) {
    super(0);
  }

  @Override
  public final W_2 a(
          b_2 inputBuffer, ByteBuffer buffer) {
    a_2 eventMessage = decode(new S_2(buffer.array(), buffer.limit()));
    return new W_2(new V_2[] {eventMessage});
  }

  public final a_2 decode(S_2 emsgData) {
    // Layout: NUL-terminated scheme id and value, then duration and id as longs, then every
    // remaining byte as message data.
    String schemeIdUri = emsgData.readDelimiterTerminatedString('\0');
    Objects.requireNonNull(schemeIdUri);
    String value = emsgData.readDelimiterTerminatedString('\0');
    Objects.requireNonNull(value);
    long durationMs = emsgData.readLong();
    long id = emsgData.readLong();
    byte[] messageData =
        Arrays.copyOfRange(emsgData.a, emsgData.b, emsgData.c);
    return new a_2(schemeIdUri, value, durationMs, id, messageData);
  }
}
