package app.di2;

import ads.reward.ShouldServeTestAdsUseCase;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Map;

import net.solbeno.glaad.activity.ui.MainActivity;

import wallet3.WalletCacheHolder2;

/**
 * Per-activity component that holds only the two components passed in; every factory it returns is
 * built from them.
 */
public final class ActivityComponent extends ActivityComponentBase {

    public static final class Constants {

        public static final int DEFAULT_FLAG = 0;
    }

    public final GlaadComponent glaadComponent;
    public final AppComponent appComponent;

    public ActivityComponent(
            GlaadComponent glaadComponent,
            AppComponent appComponent) {
        this.glaadComponent = glaadComponent;
        this.appComponent = appComponent;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Pairs the key map from getViewModelKeys() with a fresh ViewModelFactory; nothing is cached between
        // calls.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                getViewModelKeys(),
                new ViewModelFactory(glaadComponent, appComponent));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
        // The 28 here and below equals the number of keys added; change all three together when a
        // key is added or removed.
        MapBuilder<String, Boolean> keys = MapBuilder.newMapBuilder(28);
        // Every key maps to the same Boolean.TRUE, so only the set of keys varies.
        Boolean enabled = Boolean.TRUE;
        keys.put("app.ui.MainViewModel", enabled);
        keys.put("tos.TosViewModel", enabled);
        keys.put("yd.d0", enabled);
        keys.put("tc.a", enabled);
        keys.put("vc.q", enabled);
        keys.put("mg.f", enabled);
        keys.put("ge.a", enabled);
        keys.put("ge.c0", enabled);
        keys.put("og.d", enabled);
        keys.put("yc.a", enabled);
        keys.put("ad.s", enabled);
        keys.put("ed.k", enabled);
        keys.put("jd.a", enabled);
        keys.put("pd.g", enabled);
        keys.put("ie.a", enabled);
        keys.put("ke.c0", enabled);
        keys.put("se.q2", enabled);
        keys.put("me.a", enabled);
        keys.put("pe.o0", enabled);
        keys.put("u9.d", enabled);
        keys.put("tg.d", enabled);
        keys.put("tf.v", enabled);
        keys.put("cg.p", enabled);
        keys.put("wg.h", enabled);
        keys.put("we.a", enabled);
        keys.put("ze.t1", enabled);
        keys.put("gh.l", enabled);
        keys.put("nh.h", enabled);
        Map<String, Boolean> keyMap = keys.build();
        return LazyClassKeyMap.of(keyMap);
    }

    @Override
    public ShouldServeTestAdsUseCase getConsentComponent() {
        return glaadComponent.shouldServeTestAdsUseCase.get();
    }

    @Override
    public void injectMembers(MainActivity target) {
        target.appConfig = glaadComponent.configRepository.get();
        target.lifecycleLogger = glaadComponent.lifecycleLogger.get();
        target.eventLogger = glaadComponent.eventSink.get();
        // Each injection wraps the current wallet cache in a new WalletCacheHolder2.
        target.navigationHelper = new WalletCacheHolder2(
                glaadComponent.walletCache.get());
        target.tooltipOnboardingsDatastore =
                glaadComponent.tooltipOnboardingsDatastore.get();
    }

    @Override
    public ViewModelFactory getViewModelComponentBuilder() {
        // Returns a new factory on every call, sharing the same two components.
        return new ViewModelFactory(glaadComponent, appComponent);
    }
}
