/*
 * Application base that creates the app-wide GlaadComponent through Hilt's
 * ApplicationComponentManager and injects the MainApplication once in onCreate. The component is
 * built on the first generatedComponent() call, from a supplier that passes this application in.
 */
package app.di2;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import net.solbeno.glaad.MainApplication;

public abstract class InjectingApplication extends Application implements GeneratedComponentManagerHolder {

    /**
     * Guards onCreate so injection runs at most once per application instance.
     */
    public boolean injected = false;
    public final ApplicationComponentManager injector = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            // The supplier captures this application, so the component is tied to it.
            return new GlaadComponent(InjectingApplication.this);
        }
    });

    @Override
    public final GeneratedComponentManager<?> componentManager() {
        return injector;
    }

    @Override
    public final Object generatedComponent() {
        return injector.generatedComponent();
    }

    /**
     * Subclasses that override onCreate must call this (CallSuper), or injection never happens.
     */
    @CallSuper
    @Override public void onCreate() {
        // Inject the application only once
        if (!injected) {
            // The flag is set before injecting, so if inject throws, a later onCreate will not
            // retry; the cast below throws ClassCastException if the subclass is not
            // MainApplication.
            injected = true;
            ((ApplicationInjector) generatedComponent()).inject(
                    (MainApplication) this);
        }
        // Injection comes before super.onCreate(), so fields are filled before Application's own
        // onCreate runs.
        super.onCreate();
    }
}
