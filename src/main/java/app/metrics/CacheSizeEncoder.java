package app.metrics;

import java.io.IOException;

public final class CacheSizeEncoder implements h2.c_2 {
  public static final CacheSizeEncoder INSTANCE = new CacheSizeEncoder();
  /**
   * Numbered 1 for the current size and 2 for the maximum, in the order the fields are written.
   */
  public static final h2.b_2 currentCacheSizeDescriptor = new h2.b_2("currentCacheSizeBytes",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(1))));
  public static final h2.b_2 maxCacheSizeDescriptor = new h2.b_2("maxCacheSizeBytes",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(2))));

  @Override
  public void encode(Object o, Object context) throws IOException {
    x0.e cacheSize = (x0.e) o;
    h2.d encoderContext = (h2.d) context;
    // Field a goes under currentCacheSizeBytes and field b under maxCacheSizeBytes; only x0.e is
    // accepted.
    encoderContext.add(currentCacheSizeDescriptor, cacheSize.a);
    encoderContext.add(maxCacheSizeDescriptor, cacheSize.b);
  }
}
