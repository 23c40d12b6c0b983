package app.metrics;

import java.io.IOException;

public final class TimeWindowEncoder implements h2.c_2 {
  public static final TimeWindowEncoder INSTANCE = new TimeWindowEncoder();
  /**
   * Numbered 1 and 2 in declaration order, matching the write order below.
   */
  public static final h2.b_2 startMsDescriptor = new h2.b_2("startMs",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(1))));
  public static final h2.b_2 endMsDescriptor = new h2.b_2("endMs",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(2))));

  @Override
  public void encode(Object o, Object context) throws IOException {
    x0.f_2 timeWindow = (x0.f_2) o;
    h2.d encoderContext = (h2.d) context;
    // Field a is written as startMs and field b as endMs; only x0.f_2 is accepted.
    encoderContext.add(startMsDescriptor, timeWindow.a);
    encoderContext.add(endMsDescriptor, timeWindow.b);
  }
}
