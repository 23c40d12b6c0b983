package app.di2;

import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope;

import app.wallet3.WalletIndicatorUiModel;

public final class SessionFactory implements WalletIndicatorUiModel.Factory {

    public final ViewModelComponent.IndexedProvider indexedProvider;

    public SessionFactory(ViewModelComponent.IndexedProvider indexedProvider) {
        this.indexedProvider = indexedProvider;
    }

    @Override
    public WalletIndicatorUiModel create(CloseableCoroutineScope scope) {
        // The wallet cache comes from the component, while the logger, preferences and session
        // tracker come from the owner. The caller's scope goes last.
        return new WalletIndicatorUiModel(
                indexedProvider.component.walletCacheProvider.get(),
                indexedProvider.owner.loggerProvider.get(),
                indexedProvider.owner.preferencesProvider.get(),
                indexedProvider.owner.sessionTrackerProvider.get(),
                scope);
    }
}
