package app.di2;

import kotlinx.coroutines.CoroutineScope;

import app.wallet3.WalletIndicatorUiModel;
import app.wallet3.mapper.IndicatorMapper;

public final class SessionFactory implements WalletIndicatorUiModel.Factory {

    public final ViewModelComponent.IndexedProvider indexedProvider;

    public SessionFactory(ViewModelComponent.IndexedProvider indexedProvider) {
        this.indexedProvider = indexedProvider;
    }

    @Override
    public WalletIndicatorUiModel create(CoroutineScope scope) {
        // The wallet cache, the ad-promotion state and the top-up events come from the component;
        // the mapper is new. The caller's scope goes last.
        return new WalletIndicatorUiModel(
                indexedProvider.component.walletCache.get(),
                indexedProvider.component.resolveDaldeNexState.get(),
                indexedProvider.component.walletSources.get(),
                new IndicatorMapper(),
                scope);
    }
}
