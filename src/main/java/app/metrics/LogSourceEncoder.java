package app.metrics;

import java.io.IOException;

public final class LogSourceEncoder implements h2.c_2 {
  public static final LogSourceEncoder INSTANCE = new LogSourceEncoder();
  /**
   * The numbers 1 and 2 follow declaration order. Field a is written as logSource and field b as
   * logEventDropped.
   */
  public static final h2.b_2 logSourceDescriptor = new h2.b_2("logSource",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(1))));
  public static final h2.b_2 logEventDroppedDescriptor = new h2.b_2("logEventDropped",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(2))));

  @Override
  public void encode(Object o, Object context) throws IOException {
    x0.d logSourceMetrics = (x0.d) o;
    h2.d encoderContext = (h2.d) context;
    // Accepts only x0.d; any other type throws ClassCastException on the cast above.
    encoderContext.add(logSourceDescriptor, logSourceMetrics.a);
    encoderContext.add(logEventDroppedDescriptor, logSourceMetrics.b);
  }
}
