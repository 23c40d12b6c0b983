package app.di2;

import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope;

import app.nav.primary.PrimaryNavigationUiModel;

import navigation.Navigator;

public final class BrowseFactory implements PrimaryNavigationUiModel.Factory {

    public final ViewModelComponent.IndexedProvider indexedProvider;

    public BrowseFactory(ViewModelComponent.IndexedProvider indexedProvider) {
        this.indexedProvider = indexedProvider;
    }

    @Override
    public PrimaryNavigationUiModel create(CloseableCoroutineScope scope, Navigator navigator) {
        // Arguments follow the constructor order: scope and navigator come from the caller, and
        // the subscription cache and message provider come from the owner.
        return new PrimaryNavigationUiModel(
                scope,
                navigator,
                indexedProvider.owner.subscriptionCacheProvider.get(),
                indexedProvider.owner.messageProvider.get());
    }
}
