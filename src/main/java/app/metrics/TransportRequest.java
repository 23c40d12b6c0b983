package app.metrics;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * A request to send one event through a transport (the runtime's own SendRequest is package-private).
 */
public abstract class TransportRequest {
  public abstract TransportContext getTransportContext();

  public abstract String getTransportName();

  public abstract Event<?> getEvent();

  public abstract Transformer<?, byte[]> getTransformer();

  public abstract Encoding getEncoding();
}
