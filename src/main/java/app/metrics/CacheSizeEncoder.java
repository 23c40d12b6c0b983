/*
 * Writes a StorageMetrics value as two protobuf-tagged fields through the Firebase encoders API:
 * the current cache size under tag 1 and the maximum cache size under tag 2. The single shared
 * INSTANCE holds no state, so it can serve any number of encodes.
 */
package app.metrics;

import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import java.io.IOException;

public final class CacheSizeEncoder implements ObjectEncoder {
  public static final CacheSizeEncoder INSTANCE = new CacheSizeEncoder();
  /**
   * The tag numbers fix the field numbers on the wire; changing them breaks readers that expect 1
   * and 2.
   */
  public static final FieldDescriptor currentCacheSizeDescriptor = FieldDescriptor.builder("currentCacheSizeBytes")
      .withProperty(new AtProtobuf().tag(1).build()).build();
  public static final FieldDescriptor maxCacheSizeDescriptor = FieldDescriptor.builder("maxCacheSizeBytes")
      .withProperty(new AtProtobuf().tag(2).build()).build();

  @Override
  public void encode(Object o, Object context) throws IOException {
    StorageMetrics cacheSize = (StorageMetrics) o;
    // The context must be an ObjectEncoderContext; each descriptor tells it which name and tag to
    // write a value under.
    ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
    // Field a goes under currentCacheSizeBytes and field b under maxCacheSizeBytes; only StorageMetrics is
    // accepted.
    encoderContext.add(currentCacheSizeDescriptor, cacheSize.getCurrentCacheSizeBytes());
    encoderContext.add(maxCacheSizeDescriptor, cacheSize.getMaxCacheSizeBytes());
  }
}
