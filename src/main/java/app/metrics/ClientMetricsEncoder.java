/*
 * Writes the client metrics held by a ProtoEncoderDoNotUse as one nested field named
 * clientMetrics. The context writes the contents of that field with whatever encoder it holds for
 * their type.
 */
package app.metrics;

import com.google.android.datatransport.runtime.ProtoEncoderDoNotUse;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import java.io.IOException;

public final class ClientMetricsEncoder implements ObjectEncoder {
  public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
  /**
   * Unlike the other encoders, no AtProtobuf tag is given for this descriptor.
   */
  public static final FieldDescriptor clientMetricsDescriptor =
      FieldDescriptor.of("clientMetrics");

  @Override
  public void encode(Object o, Object context) throws IOException {
    // Inputs of any other type throw ClassCastException here, and a context that is not an
    // ObjectEncoderContext fails at the cast below.
    ProtoEncoderDoNotUse state = (ProtoEncoderDoNotUse) o;
    ((ObjectEncoderContext) context).add(clientMetricsDescriptor, state.getClientMetrics());
  }
}
