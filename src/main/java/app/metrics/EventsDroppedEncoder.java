/*
 * Encodes a LogEventDropped record as two tagged fields: the dropped-event count under tag 1 and
 * the reason under tag 3. The shared INSTANCE keeps no state between calls.
 */
package app.metrics;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import java.io.IOException;

public final class EventsDroppedEncoder implements ObjectEncoder {
  public static final EventsDroppedEncoder INSTANCE = new EventsDroppedEncoder();
  public static final FieldDescriptor eventsDroppedCountDescriptor = FieldDescriptor.builder("eventsDroppedCount")
      .withProperty(new AtProtobuf().tag(1).build()).build();
  /**
   * Tag 3, not 2: number 2 is left unused, so the reason is written as field 3 on the wire and
   * readers must expect it there.
   */
  public static final FieldDescriptor reasonDescriptor = FieldDescriptor.builder("reason")
      .withProperty(new AtProtobuf().tag(3).build()).build();

  @Override
  public void encode(Object o, Object context) throws IOException {
    LogEventDropped eventsDropped = (LogEventDropped) o;
    // Both values go to the same context, written in ascending tag order, 1 then 3.
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    // Field a is the dropped count and field b the reason; inputs other than LogEventDropped throw
    // ClassCastException.
    encoderContext.add(eventsDroppedCountDescriptor, eventsDropped.getEventsDroppedCount());
    encoderContext.add(reasonDescriptor, eventsDropped.getReason());
  }
}
