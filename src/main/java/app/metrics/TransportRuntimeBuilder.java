package app.metrics;

import android.content.Context;

import java.util.concurrent.Executor;

public final class TransportRuntimeBuilder {
  public Context context;
  public TransportRuntimeBuilder() {}

  public AppDependencies build() {
    // A context is required; when it is null, build throws IllegalStateException naming
    // android.content.Context.
    Context applicationContext = this.context;
    if (applicationContext == null)
      throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    AppDependencies appDependencies_ = new AppDependencies();
    // Later read back as the Executor provider for the scheduler, the uploader and the
    // initializer.
    appDependencies_.elapsedRealtimeProvider = w0.a_2.a(ExecutorFactory.InstanceHolder.INSTANCE);
    w0.c_2 applicationContextProvider_ = new w0.c_2<>(applicationContext);
    appDependencies_.applicationContextProvider = applicationContextProvider_;
    d1.b_2 eventClock = d1.b_2.a_2.a;
    d1.c_2 uptimeClock = d1.c_2.a_2.a;
    // Several classes here are reused with a different trailing integer; keep each integer with
    // its argument list.
    v0.j_2 contextFactory = new v0.j_2(applicationContextProvider_, eventClock, uptimeClock, 0);
    appDependencies_.backendProvider = w0.a_2.a(new v0.l_2(applicationContextProvider_, contextFactory));
    // The same object as applicationContextProvider_, read back from the field.
    w0.c_2 applicationContextProvider3_ = appDependencies_.applicationContextProvider;
    b1.f_2 schedulingConfig = b1.f_2.a_2.a;
    b1.g_2 schedulingPolicy = b1.g_2.a_2.a;
    appDependencies_.schedulingDirectorProvider = new v0.j_2(applicationContextProvider3_, schedulingConfig, schedulingPolicy, 1);
    // Assigned to the field and to a local in one step, so the uploader below receives this exact
    // provider.
    s5.a_2 backendRegistryProvider2_ = appDependencies_.backendRegistryProvider = w0.a_2.a(new z0.d(applicationContextProvider3_, 1));
    b1.h_2 storeConfig = b1.h_2.a_2.a;
    v0.j_2 schedulingDirector = appDependencies_.schedulingDirectorProvider;
    // Passed in several slots below: twice to the scheduler, three times to workUploader and twice
    // to the initializer.
    s5.a_2 uploaderProvider = w0.a_2.a(new SwitchingFactory(eventClock, uptimeClock, storeConfig, schedulingDirector, backendRegistryProvider2_, 2));
    appDependencies_.uploaderProvider = uploaderProvider;
    z0.d eventClockModule = new z0.d(eventClock, 0);
    w0.c_2 applicationContextProvider5_ = appDependencies_.applicationContextProvider;
    z0.e eventStore = new z0.e(applicationContextProvider5_, uploaderProvider, eventClockModule, uptimeClock, 0);
    s5.a_2<Executor> executorProvider = appDependencies_.elapsedRealtimeProvider;
    s5.a_2 backendProvider = appDependencies_.backendProvider;
    SwitchingFactory scheduler = new SwitchingFactory(executorProvider, backendProvider, eventStore, uploaderProvider, uploaderProvider, 1);
    a1.j_2 workUploader = new a1.j_2(applicationContextProvider5_, backendProvider, uploaderProvider, eventStore, executorProvider, uploaderProvider, uploaderProvider);
    z0.e initializer = new z0.e(executorProvider, uploaderProvider, eventStore, uploaderProvider, 1);
    // Built last because it needs the scheduler, workUploader and initializer, which all share the
    // event store.
    appDependencies_.applicationLifeCycleHelperProvider = w0.a_2.a(new SwitchingFactory(eventClock, uptimeClock, scheduler, workUploader, initializer, 0));
    return appDependencies_;
  }
}
