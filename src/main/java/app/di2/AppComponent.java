package app.di2;

public final class AppComponent extends ComponentBase {

    /**
     * Always the same object as this; a() hands it out beside the application component.
     */
    public final AppComponent self = this;
    public final GlaadComponent application;
    public final r5.d<j5.a_2> provider;

    public AppComponent(GlaadComponent application) {
        this.application = application;
        // ConstructingProvider builds a new m5.f_2 on every get().
        this.provider = r5.b_2.b(new ConstructingProvider<>());
    }

    @Override
    public ProviderPair a() {
        return new ProviderPair(application, self);
    }

    @Override
    public j5.a_2 b() {
        return provider.get();
    }

    public static final class ConstructingProvider<T> implements r5.d<T> {
        @Override
        public T get() {
            return (T) (new m5.f_2());
        }
    }
}
