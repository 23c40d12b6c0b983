package app.metrics;

import java.io.IOException;

public final class EventsDroppedEncoder implements h2.c_2 {
  public static final EventsDroppedEncoder INSTANCE = new EventsDroppedEncoder();
  public static final h2.b_2 eventsDroppedCountDescriptor = new h2.b_2("eventsDroppedCount",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(1))));
  /**
   * The numbers here are 1 and 3, skipping 2; keep each number with its field when editing.
   */
  public static final h2.b_2 reasonDescriptor = new h2.b_2("reason",
      androidx.fragment.app.a_2.c(androidx.compose.foundation.layout.b_2.d(k2.d.class, new k2.a_2(3))));

  @Override
  public void encode(Object o, Object context) throws IOException {
    x0.c_2 eventsDropped = (x0.c_2) o;
    h2.d encoderContext = (h2.d) context;
    // Field a is the dropped count and field b the reason; inputs other than x0.c_2 throw
    // ClassCastException.
    encoderContext.add(eventsDroppedCountDescriptor, eventsDropped.a);
    encoderContext.add(reasonDescriptor, eventsDropped.b);
  }
}
