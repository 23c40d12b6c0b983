/*
 * Encodes a TimeWindow as its start and end times in milliseconds: startMs under tag 1 and endMs
 * under tag 2. The shared INSTANCE keeps no state.
 */
package app.metrics;

import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import java.io.IOException;

public final class TimeWindowEncoder implements ObjectEncoder {
  public static final TimeWindowEncoder INSTANCE = new TimeWindowEncoder();
  /**
   * Tags 1 and 2 set the wire field numbers; swapping them would make readers mistake the start
   * for the end.
   */
  public static final FieldDescriptor startMsDescriptor = FieldDescriptor.builder("startMs")
      .withProperty(new AtProtobuf().tag(1).build()).build();
  public static final FieldDescriptor endMsDescriptor = FieldDescriptor.builder("endMs")
      .withProperty(new AtProtobuf().tag(2).build()).build();

  @Override
  public void encode(Object o, Object context) throws IOException {
    TimeWindow timeWindow = (TimeWindow) o;
    // Values are added in tag order, start before end, to the same context.
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    // Field a is written as startMs and field b as endMs; only TimeWindow is accepted.
    encoderContext.add(startMsDescriptor, timeWindow.getStartMs());
    encoderContext.add(endMsDescriptor, timeWindow.getEndMs());
  }
}
