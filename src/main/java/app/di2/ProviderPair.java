package app.di2;

/**
 * Immutable pair of a GlaadComponent and the AppComponent that owns it.
 */
public final class ProviderPair {

    public final GlaadComponent provider;
    public final AppComponent owner;

    public ProviderPair(GlaadComponent provider, AppComponent owner) {
        this.provider = provider;
        this.owner = owner;
    }
}
