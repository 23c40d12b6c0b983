/*
 * Builds the per-activity injection graph from two shared components: it fills MainActivity's
 * fields from the application-level GlaadComponent and hands out ViewModel builders made from both
 * components. getHiltInternalFactoryFactory pairs the class-name key set from getViewModelKeys
 * with a new ViewModelFactory, and getViewModelComponentBuilder returns another new
 * ViewModelFactory over the same pair. Apart from the two final component references, no state is
 * kept, so every call rebuilds its map or its builder.
 */
package app.di2;

import ads.reward.ShouldServeTestAdsUseCase;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Map;

import net.solbeno.glaad.activity.ui.MainActivity;

import wallet3.WalletCacheHolder2;

public final class ActivityComponent extends ActivityComponentBase {

    public static final class Constants {

        public static final int DEFAULT_FLAG = 0;
    }

    /**
     * Application-level component; every field injected into MainActivity and the ads consent use
     * case come from its providers.
     */
    public final GlaadComponent glaadComponent;
    /**
     * Activity-retained component that owns this one; it is only passed on to each
     * ViewModelFactory.
     */
    public final AppComponent appComponent;

    /**
     * Both references are stored as given, with no null checks; ProviderPair.build creates one
     * from its pair of components.
     */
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
        // Sized for the 28 entries put below; keep this count in step when keys are added or
        // removed.
        MapBuilder<String, Boolean> keys = MapBuilder.newMapBuilder(28);
        // Every key maps to the same TRUE value, so the map acts as a set of class names.
        Boolean enabled = Boolean.TRUE;
        keys.put("app.ui.MainViewModel", enabled);
        keys.put("tos.TosViewModel", enabled);
        keys.put("generation.progress.GenerationProgressViewModel", enabled);
        keys.put("offerwall.ui.OfferwallViewModel", enabled);
        keys.put("userintro.UserIntroductionViewModel", enabled);
        keys.put("developeroptions.DeveloperOptionsViewModel", enabled);
        keys.put("app.draw.DrawViewModel", enabled);
        keys.put("app.settings.notifications.NotificationsSettingsViewModel", enabled);
        keys.put("app.background.BackgroundEditorViewModel", enabled);
        keys.put("app.creator.CreatorViewModel", enabled);
        keys.put("profile.ProfileViewModel", enabled);
        keys.put("feedback.ui.FeedbackViewModel", enabled);
        keys.put("composables.GalleryLandingViewModel", enabled);
        keys.put("image.editor.ui.ImageEditorViewModel", enabled);
        keys.put("image.session.ui.ImageSessionViewModel", enabled);
        keys.put("sticker.editor.StickerEditorViewModel", enabled);
        keys.put("settings.SettingsViewModel", enabled);
        keys.put("gallery.details.ui.GalleryDetailsViewModel", enabled);
        keys.put("inpaint.ui.InPaintViewModel", enabled);
        keys.put("canvas.ui.CanvasViewModel", enabled);
        keys.put("app.viewmodel.SessionViewModel", enabled);
        keys.put("app.imagegen.ImageGenerationViewModel", enabled);
        keys.put("app.draw.SubmitDrawUseCase", enabled);
        keys.put("inpaint.InPaintUseCase", enabled);
        keys.put("app.backgroundeditor.BackgroundEditorContract", enabled);
        keys.put("features.stickers.StickersUseCase", enabled);
        keys.put("app.imageeditor.ImageEditorRequestUseCase", enabled);
        keys.put("gallery.details.GalleryDetails", enabled);
        Map<String, Boolean> keyMap = keys.build();
        // LazyClassKeyMap exposes the string keys as Class keys, so a lookup by class matches on
        // the fully qualified names written above; a renamed class with an unchanged string here
        // is no longer found.
        return LazyClassKeyMap.of(keyMap);
    }

    @Override
    public ShouldServeTestAdsUseCase getConsentComponent() {
        // Asks GlaadComponent's provider on every call; this component keeps no reference of its
        // own.
        return glaadComponent.shouldServeTestAdsUseCase.get();
    }

    @Override
    public void injectMembers(MainActivity target) {
        // Every field is set from a GlaadComponent provider, except navigationHelper, which gets a
        // new WalletCacheHolder2 around the wallet cache on each injection.
        target.appConfig = glaadComponent.configRepository.get();
        target.lifecycleLogger = glaadComponent.lifecycleLogger.get();
        target.eventLogger = glaadComponent.eventSink.get();
        target.navigationHelper = new WalletCacheHolder2(
                glaadComponent.walletCache.get());
        target.tooltipOnboardingsDatastore =
                glaadComponent.tooltipOnboardingsDatastore.get();
    }

    @Override
    public ViewModelFactory getViewModelComponentBuilder() {
        // Returns a new builder on each call with no SavedStateHandle set, so callers must supply
        // one before build if the view models need it.
        return new ViewModelFactory(glaadComponent, appComponent);
    }
}
