package app.metrics;

import java.io.IOException;

public final class StorageMetricsEncoder implements h2.c_2 {
  public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();
  public static final h2.b_2 storageMetricsDescriptor = new h2.b_2("storageMetrics",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(1))));

  @Override
  public void encode(Object o, Object context) throws IOException {
    // Accepts only x0.b_2, whose single field a is written under storageMetrics with number 1.
    x0.b_2 storageMetrics = (x0.b_2) o;
    h2.d encoderContext = (h2.d) context;
    encoderContext.add(storageMetricsDescriptor, storageMetrics.a);
  }
}
