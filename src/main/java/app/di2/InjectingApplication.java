package app.di2;

import android.app.Application;

import androidx.annotation.CallSuper;

import net.solbeno.glaad.MainApplication;

public abstract class InjectingApplication extends Application implements q5.b_2 {

    public boolean injected = false;
    public final n5.d injector = new n5.d(new n5.e() {});

    @Override
    public final Object a() {
        return injector.a();
    }

    @CallSuper
    @Override public void onCreate() {
        // Inject the application only once
        if (!injected) {
            // The flag is set before injecting. The cast below requires this to be a
            // MainApplication, or it throws ClassCastException.
            injected = true;
            ((ApplicationInjector) injector.a()).inject(
                    (MainApplication) this);
        }
        // Injection completes before Application.onCreate runs.
        super.onCreate();
    }
}
