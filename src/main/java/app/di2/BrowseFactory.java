package app.di2;

import kotlinx.coroutines.CoroutineScope;

import app.nav.primary.PrimaryNavigationUiModel;
import app.navigation3.CanvasNavigationSettings;

import promotion.PromotionPreferencesHolder;

import navigation.ScreenType;

public final class BrowseFactory implements PrimaryNavigationUiModel.Factory {

    public final ViewModelComponent.IndexedProvider indexedProvider;

    public BrowseFactory(ViewModelComponent.IndexedProvider indexedProvider) {
        this.indexedProvider = indexedProvider;
    }

    @Override
    public PrimaryNavigationUiModel create(CoroutineScope scope, ScreenType navigator) {
        // Arguments follow the constructor order: scope and navigator come from the caller, and
        // the canvas settings and the promotion flag come from the component.
        return new PrimaryNavigationUiModel(
                scope,
                navigator,
                new CanvasNavigationSettings(indexedProvider.component.developerOptionsFlow.get(), indexedProvider.component.configRepository.get()),
                new PromotionPreferencesHolder(indexedProvider.component.userPreferencesDatastore.get()));
    }
}
