package app.metrics;

import java.io.IOException;

public final class ClientMetricsEncoder implements h2.c_2 {
  public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
  /**
   * Unlike the other encoders, no k2.a_2 number is passed for this descriptor.
   */
  public static final h2.b_2 clientMetricsDescriptor =
      h2.b_2.c("clientMetrics");

  @Override
  public void encode(Object o, Object context) throws IOException {
    // The input must be a DrawScreenState.
    DrawScreenState state = (DrawScreenState) o;
    ((h2.d) context).add(clientMetricsDescriptor, state.getClientMetrics());
  }
}
