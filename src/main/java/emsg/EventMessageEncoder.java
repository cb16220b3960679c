/*
 * Serialises an event message to bytes by writing its fields through a DataOutputStream into one
 * reused in-memory buffer, in the layout EventMessageDecoder reads back.
 */
package emsg;

import G7.a_2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Encodes event messages to bytes. */
public final class EventMessageEncoder {

  public final ByteArrayOutputStream output;
  public final DataOutputStream dataOutputStream;

  public EventMessageEncoder() {
    output = new ByteArrayOutputStream(/* size= */ 512);
    dataOutputStream = new DataOutputStream(output);
  }

  /** Returns the encoded {@code eventMessage}. */
  public byte[] encode(a_2 eventMessage) {
    // The buffer is shared between calls, so each call clears it first, and one encoder must not
    // encode on two threads at once.
    output.reset();
    try {
      // writeBytes keeps only the low byte of each char, so characters above U+00FF are not
      // written faithfully.
      dataOutputStream.writeBytes(eventMessage.schemeIdUri);
      dataOutputStream.writeByte(0);
      String value = eventMessage.value;
      // A null value is written as empty, so it decodes as "" rather than null.
      dataOutputStream.writeBytes(value != null ? value : "");
      dataOutputStream.writeByte(0);
      dataOutputStream.writeLong(eventMessage.durationMs);
      dataOutputStream.writeLong(eventMessage.id);
      dataOutputStream.write(eventMessage.messageData);
      dataOutputStream.flush();

      return output.toByteArray();
    } catch (IOException e) {
      // Should never happen.
      throw new RuntimeException(e);
    }
  }
}
