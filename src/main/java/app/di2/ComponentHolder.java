package app.di2;

/**
 * Holds only the GlaadComponent, which is final and set once at construction.
 */
public final class ComponentHolder {

    public final GlaadComponent glaadComponent;

    public ComponentHolder(GlaadComponent glaadComponent) {
        this.glaadComponent = glaadComponent;
    }
}
