package app.metrics;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportRuntime;

public final class TransportRuntimeBuilder {
  public Context context;
  public TransportRuntimeBuilder() {}

  public TransportRuntime build() {
    // A context is required; when it is null, build throws IllegalStateException naming
    // android.content.Context.
    Context applicationContext = this.context;
    if (applicationContext == null)
      throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    // The runtime builds its executor, clocks, backends, event store, scheduler and uploader from
    // the context.
    TransportRuntime.initialize(applicationContext);
    return TransportRuntime.getInstance();
  }
}
