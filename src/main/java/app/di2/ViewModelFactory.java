package app.di2;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Holds only the two final components passed to the constructor.
 */
public final class ViewModelFactory implements ViewModelComponentBuilder {

    public final GlaadComponent glaadComponent;
    public final AppComponent appComponent;

    public ViewModelFactory(GlaadComponent glaadComponent, AppComponent appComponent) {
        this.glaadComponent = glaadComponent;
        this.appComponent = appComponent;
    }
}
