/*
 * Encodes a ClientMetrics message as four tagged fields: the time window, the list of per-source
 * metrics, the global metrics and the app namespace. The nested values are written by whatever
 * encoders the context holds for their types. The encoders in this package for TimeWindow,
 * LogSourceMetrics and GlobalMetrics cover exactly the types of the first three fields.
 */
package app.metrics;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import java.io.IOException;

public final class GlobalMetricsEncoder implements ObjectEncoder {
  public static final GlobalMetricsEncoder INSTANCE = new GlobalMetricsEncoder();
  /**
   * The numbers 1 to 4 given to AtProtobuf rise in field order and differ for each descriptor; keep
   * them unique within this encoder.
   */
  public static final FieldDescriptor windowDescriptor = FieldDescriptor.builder("window")
      .withProperty(new AtProtobuf().tag(1).build()).build();
  public static final FieldDescriptor logSourceMetricsDescriptor = FieldDescriptor.builder("logSourceMetrics")
      .withProperty(new AtProtobuf().tag(2).build()).build();
  public static final FieldDescriptor globalMetricsDescriptor = FieldDescriptor.builder("globalMetrics")
      .withProperty(new AtProtobuf().tag(3).build()).build();
  public static final FieldDescriptor appNamespaceDescriptor = FieldDescriptor.builder("appNamespace")
      .withProperty(new AtProtobuf().tag(4).build()).build();

  @Override
  public void encode(Object o, Object context) throws IOException {
    // Any argument other than ClientMetrics and ObjectEncoderContext throws ClassCastException.
    ClientMetrics metrics = (ClientMetrics) o;
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    // The window holds start and end milliseconds and is nested under tag 1.
    encoderContext.add(windowDescriptor, metrics.getWindowInternal());
    // The list is passed whole under tag 2; each element is a LogSourceMetrics.
    encoderContext.add(logSourceMetricsDescriptor, metrics.getLogSourceMetricsList());
    encoderContext.add(globalMetricsDescriptor, metrics.getGlobalMetricsInternal());
    // The namespace is written last, under tag 4, as a plain value.
    encoderContext.add(appNamespaceDescriptor, metrics.getAppNamespace());
  }
}
