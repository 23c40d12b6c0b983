/*
 * Builder for a ViewModelComponent: it records an optional SavedStateHandle and then builds the
 * component over the application and activity-retained components. Call savedStateHandle before
 * build, or the component is built with a null handle.
 */
package app.di2;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class ViewModelFactory implements ViewModelComponentBuilder {

    public final GlaadComponent glaadComponent;
    public final AppComponent appComponent;

    public ViewModelFactory(GlaadComponent glaadComponent, AppComponent appComponent) {
        this.glaadComponent = glaadComponent;
        this.appComponent = appComponent;
    }

    /**
     * Null until savedStateHandle is called; build passes whatever value is set at that moment.
     */
    private SavedStateHandle savedStateHandle;

    @Override
    public ViewModelFactory savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = handle;
        return this;
    }

    @Override
    public ViewModelFactory viewModelLifecycle(ViewModelLifecycle lifecycle) {
        // The lifecycle is accepted to satisfy the builder contract but is not stored.
        return this;
    }

    @Override
    public ViewModelComponent build() {
        return new ViewModelComponent(glaadComponent, appComponent, savedStateHandle);
    }
}
