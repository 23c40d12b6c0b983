package app.metrics;

import java.io.IOException;

public final class GlobalMetricsEncoder implements h2.c_2 {
  public static final GlobalMetricsEncoder INSTANCE = new GlobalMetricsEncoder();
  /**
   * The numbers 1 to 4 given to k2.a_2 rise in field order and differ for each descriptor; keep
   * them unique within this encoder.
   */
  public static final h2.b_2 windowDescriptor = new h2.b_2("window",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(1))));
  public static final h2.b_2 logSourceMetricsDescriptor = new h2.b_2("logSourceMetrics",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(2))));
  public static final h2.b_2 globalMetricsDescriptor = new h2.b_2("globalMetrics",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(3))));
  public static final h2.b_2 appNamespaceDescriptor = new h2.b_2("appNamespace",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(4))));

  @Override
  public void encode(Object o, Object context) throws IOException {
    // Any argument other than x0.a_2 and h2.d throws ClassCastException.
    x0.a_2 metrics = (x0.a_2) o;
    h2.d encoderContext = (h2.d) context;
    // Fields a to d map one to one, in order, onto window, logSourceMetrics, globalMetrics and
    // appNamespace.
    encoderContext.add(windowDescriptor, metrics.a);
    encoderContext.add(logSourceMetricsDescriptor, metrics.b);
    encoderContext.add(globalMetricsDescriptor, metrics.c);
    encoderContext.add(appNamespaceDescriptor, metrics.d);
  }
}
