package app.di2;

/**
 * Holds only the two final components passed to the constructor.
 */
public final class ViewModelFactory implements l5.a_2 {

    public final GlaadComponent glaadComponent;
    public final AppComponent appComponent;

    public ViewModelFactory(GlaadComponent glaadComponent, AppComponent appComponent) {
        this.glaadComponent = glaadComponent;
        this.appComponent = appComponent;
    }
}
