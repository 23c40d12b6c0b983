/*
 * Immutable value holder for one transport send: its context, transport name, event, the
 * transformer that turns the event's payload into bytes, and the encoding. The getters return the
 * fields as stored, and equals, hashCode and toString treat the five fields as the object's value.
 */
package app.metrics;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;

public final class SendRequest extends TransportRequest {
  public final TransportContext transportContext;
  public final String transportName;
  public final Event<?> event;
  public final Transformer<?, byte[]> transformer;
  public final Encoding encoding;
  /**
   * All five arguments must be non-null: a null field makes equals, hashCode and toString fail or
   * print null.
   */
  public SendRequest(TransportContext transportContext, String transportName, Event event, Transformer transformer, Encoding encoding)  {
    super();
    this.transportContext = transportContext;
    this.transportName = transportName;
    this.event = event;
    this.transformer = transformer;
    this.encoding = encoding;
  }

  @Override
  public Encoding getEncoding() {
    return this.encoding;
  }

  @Override
  public Event<?> getEvent() {
    return this.event;
  }

  @Override
  public Transformer<?, byte[]> getTransformer() {
    return this.transformer;
  }

  @Override
  public TransportContext getTransportContext() {
    return this.transportContext;
  }

  @Override
  public String getTransportName() {
    return this.transportName;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any TransportRequest through its getters, so another subclass with equal
    // parts counts as equal.
    if (o instanceof TransportRequest) {
      TransportRequest transportRequest = (TransportRequest) o;
      return this.transportContext.equals(transportRequest.getTransportContext())
           && this.transportName.equals(transportRequest.getTransportName())
           && this.event.equals(transportRequest.getEvent())
           && this.transformer.equals(transportRequest.getTransformer())
           && this.encoding.equals(transportRequest.getEncoding());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field in declaration order, multiply by 1000003, then XOR in that field's hash; the
    // int arithmetic wraps on overflow. Example: starting from 1, the first multiply gives
    // 1000003, and a transportContext hash of 0 leaves it there before the next multiply.
    int h = 1;
    h *= 1000003;
    h ^= this.transportContext.hashCode();
    h *= 1000003;
    h ^= this.transportName.hashCode();
    h *= 1000003;
    h ^= this.event.hashCode();
    h *= 1000003;
    h ^= this.transformer.hashCode();
    h *= 1000003;
    h ^= this.encoding.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SendRequest{" + "transportContext=" + transportContext + ", " + "transportName=" + transportName + ", " + "event=" + event + ", " + "transformer=" + transformer + ", " + "encoding=" + encoding + "}";
  }
}
