package app.di2;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.navigation3.NotificationClicksProvider;
import app.ui.MainViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import features.onboarding.OnboardingTracker;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import tos.TosViewModel;
import tos.login.LogInIfNeededUseCase;

/**
 * Per-view-model component (Hilt's ViewModelC): creates each view model that ActivityComponent's
 * keys list, from the singletons of the GlaadComponent. Keys are the view models' class names.
 */
public final class ViewModelComponent
        implements dagger.hilt.android.components.ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

    public final GlaadComponent component;
    public final AppComponent appComponent;
    public final SavedStateHandle savedStateHandle;

    public ViewModelComponent(
            GlaadComponent component, AppComponent appComponent, SavedStateHandle savedStateHandle) {
        this.component = component;
        this.appComponent = appComponent;
        this.savedStateHandle = savedStateHandle;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        MapBuilder<String, Provider<ViewModel>> map = MapBuilder.newMapBuilder(2);
        map.put("app.ui.MainViewModel", new IndexedProvider<>(this, component, 0));
        map.put("tos.TosViewModel", new IndexedProvider<>(this, component, 1));
        return LazyClassKeyMap.of(map.build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
    }

    /** Creates the view model of its index on each get() (Hilt's SwitchingProvider). */
    public static final class IndexedProvider<T> implements Provider<T> {

        public final ViewModelComponent owner;
        public final GlaadComponent component;
        public final int id;

        public IndexedProvider(ViewModelComponent owner, GlaadComponent component, int id) {
            this.owner = owner;
            this.component = component;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            switch (id) {
                case 0:
                    return (T) new MainViewModel(
                            component.consentDatastore.get(),
                            component.tooltipOnboardingsDatastore.get(),
                            new NotificationClicksProvider(component.notificationClicksRegistry.get()),
                            component.notificationClicksRegistry.get());
                case 1:
                    return (T) new TosViewModel(
                            new OnboardingTracker(component.eventSink.get()),
                            component.consentDatastore.get(),
                            new LogInIfNeededUseCase(
                                    component.consentDatastore.get(), component.authApi.get(), component.gidSource.get()));
                default:
                    throw new AssertionError(id);
            }
        }
    }
}
