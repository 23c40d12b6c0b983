package app.di2;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Immutable pair of a GlaadComponent and the AppComponent that owns it: the builder of an
 * activity's component.
 */
public final class ProviderPair implements ActivityComponentBuilder {

    public final GlaadComponent provider;
    public final AppComponent owner;

    public ProviderPair(GlaadComponent provider, AppComponent owner) {
        this.provider = provider;
        this.owner = owner;
    }

    @Override
    public ProviderPair activity(Activity activity) {
        return this;
    }

    @Override
    public ActivityComponent build() {
        return new ActivityComponent(provider, owner);
    }
}
