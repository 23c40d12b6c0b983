package app.di2;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Holds only the GlaadComponent, which is final and set once at construction: the builder of the
 * component that outlives an activity's configuration changes.
 */
public final class ComponentHolder implements ActivityRetainedComponentBuilder {

    public final GlaadComponent glaadComponent;

    public ComponentHolder(GlaadComponent glaadComponent) {
        this.glaadComponent = glaadComponent;
    }

    @Override
    public ComponentHolder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
    }

    @Override
    public AppComponent build() {
        return new AppComponent(glaadComponent);
    }
}
