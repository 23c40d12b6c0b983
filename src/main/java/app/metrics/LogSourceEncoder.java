/*
 * Encodes a LogSourceMetrics entry as its log source under tag 1 and its list of LogEventDropped
 * records under tag 2. EventsDroppedEncoder handles the type of those list elements.
 */
package app.metrics;

import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import java.io.IOException;

public final class LogSourceEncoder implements ObjectEncoder {
  public static final LogSourceEncoder INSTANCE = new LogSourceEncoder();
  /**
   * Tags 1 and 2 are the wire field numbers for this message; keep them distinct and unchanged.
   */
  public static final FieldDescriptor logSourceDescriptor = FieldDescriptor.builder("logSource")
      .withProperty(new AtProtobuf().tag(1).build()).build();
  public static final FieldDescriptor logEventDroppedDescriptor = FieldDescriptor.builder("logEventDropped")
      .withProperty(new AtProtobuf().tag(2).build()).build();

  @Override
  public void encode(Object o, Object context) throws IOException {
    LogSourceMetrics logSourceMetrics = (LogSourceMetrics) o;
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    // Accepts only LogSourceMetrics; any other type throws ClassCastException on the cast above.
    encoderContext.add(logSourceDescriptor, logSourceMetrics.getLogSource());
    // The whole list goes in under one descriptor; an empty list is passed as it is.
    encoderContext.add(logEventDroppedDescriptor, logSourceMetrics.getLogEventDroppedList());
  }
}
