/*
 * Encodes a GlobalMetrics message as one nested field, storageMetrics under tag 1. Its value is a
 * StorageMetrics, the type CacheSizeEncoder writes.
 */
package app.metrics;

import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import java.io.IOException;

public final class StorageMetricsEncoder implements ObjectEncoder {
  public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();
  public static final FieldDescriptor storageMetricsDescriptor = FieldDescriptor.builder("storageMetrics")
      .withProperty(new AtProtobuf().tag(1).build()).build();

  @Override
  public void encode(Object o, Object context) throws IOException {
    // Accepts only GlobalMetrics, whose single field a is written under storageMetrics with number 1.
    GlobalMetrics storageMetrics = (GlobalMetrics) o;
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    // The value is passed through unchanged; the context picks the encoder for its type.
    encoderContext.add(storageMetricsDescriptor, storageMetrics.getStorageMetricsInternal());
  }
}
