package app.di2;

import ads.reward.ShouldServeTestAdsUseCase;

import app.util.u_2;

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
    public m5.b_2 a() {
        // Pairs the key map from b() with a fresh ViewModelFactory; nothing is cached between
        // calls.
        return new m5.b_2(
                b(),
                new ViewModelFactory(glaadComponent, appComponent));
    }

    @Override
    public r5.c_2 b() {
        // The 28 here and below equals the number of keys added; change all three together when a
        // key is added or removed.
        a4.a_2.f(28, "expectedSize");
        i1.m_2.a_2 keys = new i1.m_2.a_2<>(28);
        // Every key maps to the same Boolean.TRUE, so only the set of keys varies.
        Boolean enabled = Boolean.TRUE;
        keys.b("sd.a", enabled);
        keys.b("vd.h0", enabled);
        keys.b("yd.d0", enabled);
        keys.b("tc.a", enabled);
        keys.b("vc.q", enabled);
        keys.b("mg.f", enabled);
        keys.b("ge.a", enabled);
        keys.b("ge.c0", enabled);
        keys.b("og.d", enabled);
        keys.b("yc.a", enabled);
        keys.b("ad.s", enabled);
        keys.b("ed.k", enabled);
        keys.b("jd.a", enabled);
        keys.b("pd.g", enabled);
        keys.b("ie.a", enabled);
        keys.b("ke.c0", enabled);
        keys.b("se.q2", enabled);
        keys.b("me.a", enabled);
        keys.b("pe.o0", enabled);
        keys.b("u9.d", enabled);
        keys.b("tg.d", enabled);
        keys.b("tf.v", enabled);
        keys.b("cg.p", enabled);
        keys.b("wg.h", enabled);
        keys.b("we.a", enabled);
        keys.b("ze.t1", enabled);
        keys.b("gh.l", enabled);
        keys.b("nh.h", enabled);
        u_2 keyMap = keys.a();
        return new r5.c_2<>(keyMap);
    }

    @Override
    public ShouldServeTestAdsUseCase getConsentComponent() {
        return glaadComponent.shouldServeTestAdsUseCaseProvider.get();
    }

    @Override
    public void injectMembers(MainActivity target) {
        target.appConfig = GlaadComponent.createSessionHelper(glaadComponent);
        target.lifecycleLogger = glaadComponent.lifecycleLoggerProvider.get();
        target.eventLogger = glaadComponent.eventLoggerProvider.get();
        // Each injection wraps the current wallet cache in a new WalletCacheHolder2.
        target.navigationHelper = new WalletCacheHolder2(
                glaadComponent.walletCacheProvider.get());
        target.tooltipOnboardingsDatastore =
                glaadComponent.tooltipOnboardingsDatastoreProvider.get();
    }

    @Override
    public ViewModelFactory e() {
        // Returns a new factory on every call, sharing the same two components.
        return new ViewModelFactory(glaadComponent, appComponent);
    }
}
