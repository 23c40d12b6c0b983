/*
 * Acts as the activity-retained component: it hands out ProviderPair builders over the application
 * component and itself, and serves one ActivityRetainedLifecycle per instance. The lifecycle is
 * created only when first requested and, through DoubleCheck, reused for every later call on the
 * same instance.
 */
package app.di2;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class AppComponent extends ComponentBase {

    /**
     * Alias of this, passed into each ProviderPair so activity components can reach their owner.
     */
    public final AppComponent self = this;
    public final GlaadComponent application;
    public final Provider<ActivityRetainedLifecycle> provider;

    public AppComponent(GlaadComponent application) {
        this.application = application;
        // ConstructingProvider builds a new RetainedLifecycleImpl on every get().
        this.provider = DoubleCheck.provider(new ConstructingProvider<>());
    }

    @Override
    public ProviderPair activityComponentBuilder() {
        return new ProviderPair(application, self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // The first call creates the RetainedLifecycleImpl; later calls return that same object.
        return provider.get();
    }

    public static final class ConstructingProvider<T> implements Provider<T> {
        @Override
        public T get() {
            return (T) (new RetainedLifecycleImpl());
        }
    }
}
