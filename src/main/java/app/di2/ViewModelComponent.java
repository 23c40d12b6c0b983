/*
 * Creates the view models and shared contract objects for Hilt's view-model factory.
 * getHiltViewModelMap pairs each class name in VIEW_MODELS with an IndexedProvider carrying its
 * position, and that provider's get() switches on the position to call the matching constructor.
 * Constructor arguments come from the GlaadComponent's cached providers, while small use cases and
 * mappers are created anew on each get(). Each get() therefore returns a new object, which shares
 * state only through the GlaadComponent singletons it receives. The VIEW_MODELS order and the case
 * numbers must stay in step.
 */
package app.di2;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import analytics4.EventLoggerHolder;
import android.content.Context;
import ads.reward.HandleRewardedAdWatchUseCase;
import app.account.AccountDataHolder;
import app.account.LogOutUseCase;
import app.background.BackgroundEditorViewModel;
import app.backgroundeditor.BackgroundEditorContract;
import app.bitmap.BitmapOverlay;
import app.creator.CreatorViewModel;
import app.di.AppDependencies;
import app.draw.DrawViewModel;
import app.draw.SubmitDrawUseCase;
import app.generation.usecase.GenerateFromImageDeps;
import app.generation.usecase.GenerateFromTextUseCase;
import app.generation.usecase.GenerationValidityUseCase;
import app.generation.usecase.GetTipIndexUseCase;
import app.generation.usecase.RerollPromptImageUseCase;
import app.image.ShareImageUseCase;
import app.imageeditor.ImageEditorRequestUseCase;
import app.imagegen.ImageGenerationViewModel;
import app.mapper.ServiceModelMapper;
import app.mediastore.MediaStoreHelper;
import app.navigation3.EditorNavigationSettings;
import app.navigation3.NotificationClicksProvider;
import app.offerwall2.OfferwallPreferences;
import app.offerwall2.PurchaseWishCoinsUseCase;
import app.offerwall2.TryScheduleWishCoinsAdAvailableNotificationUseCase;
import app.prompt.GenerationResultMapper;
import app.prompt.ParametersMapper;
import app.prompt.PromptMapper;
import app.remix.IncrementRemixCounterUseCase;
import app.settings.notifications.NotificationsSettingsViewModel;
import app.ui.MainViewModel;
import app.viewmodel.SessionViewModel;
import auth2.GoogleLoginController;
import canvas.ui.CanvasViewModel;
import composables.GalleryLandingViewModel;
import developeroptions.DeveloperOptionsViewModel;
import editor.CanNavigateToImageEditorUseCase;
import events.generation.GenerateImageEventLogger;
import events.generation.UsageMetadataFactory;
import explore.ExploreEventLogger;
import features.stickers.StickersUseCase;
import feedback.ui.FeedbackViewModel;
import feedback.usecase.CompleteFeedbackRequestUseCase;
import feedback.usecase.ShouldRequestFeedbackUseCase;
import gallery.details.GalleryDetails;
import gallery.details.ui.GalleryDetailsViewModel;
import generation.progress.GenerationProgressViewModel;
import image.editor.GetCombinedImageUriUseCase;
import image.editor.SaveImageToSessionUseCase;
import image.editor.ui.ImageEditorViewModel;
import image.session.ui.ImageSessionViewModel;
import image.usecase.DownloadImageByIdUseCase;
import image.usecase.GetLocalImageUriUseCase;
import image.usecase.GetPromptImageAspectRatioUseCase;
import imagefiles.DownloadImageUseCase;
import inpaint.ui.InPaintViewModel;
import logging.Logger2;
import login.TokenLoginRepository;
import logout.AuthEligibleUserAndBackendEnabledCondition;
import net.solbeno.glaad.features.creator.usecase.AutoFillPromptUseCase;
import net.solbeno.glaad.features.gallery.features.landing.usecase.GetGalleryImagesUseCase;
import net.solbeno.glaad.features.image.session.usecase.GetPromptSessionImagesUseCase;
import net.solbeno.glaad.features.offerwall.notification.RewardedAdAvailableNotificationScheduler;
import net.solbeno.glaad.features.offerwall.usecase.GetOffersUseCase;
import net.solbeno.glaad.features.profile.usecase.GetContentPreviewItemsUseCase;
import ng.DevOptionsStabilityHolder;
import ng.PrepareLogsFileDependencies;
import notifications.usecase.SetNotificationChannelEnabledUseCase;
import offerwall.analytics.AnalyticsLogger;
import offerwall.ui.OfferwallViewModel;
import profile.ProfileViewModel;
import purchase.PurchaseLogger;
import settings.SettingsViewModel;
import sticker.editor.StickerEditorViewModel;
import userintro.UserIntroductionViewModel;
import userintro2.GetPreferableImagesUseCase;
import userintro2.ResolveUserIntroductionFlowUseCase;
import userintro2.SetUserImagePreferencesUseCase;
import util.stability.EmptyStabilityHolder;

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

    /**
     * The source of all singletons; each IndexedProvider receives this same reference.
     */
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
        // Sized to VIEW_MODELS.length, 28 names, so the builder holds one entry per name.
        MapBuilder<String, Provider<ViewModel>> map = MapBuilder.newMapBuilder(VIEW_MODELS.length);
        for (int i = 0; i < VIEW_MODELS.length; i++) {
            // Index i is both the array position and the case number: for example i = 3 pairs
            // "offerwall.ui.OfferwallViewModel" with a provider whose get() reaches case 3.
            map.put(VIEW_MODELS[i], new IndexedProvider<>(this, component, i));
        }
        // LazyClassKeyMap lets Hilt look up by Class while the map keeps string keys, matching a
        // class by its fully qualified name; a new map with new providers is built on each call.
        return LazyClassKeyMap.of(map.build());
    }

    /** The view models this component builds, in the order of IndexedProvider's cases. */
    static final String[] VIEW_MODELS = {
        "app.ui.MainViewModel", "tos.TosViewModel", "generation.progress.GenerationProgressViewModel",
        "offerwall.ui.OfferwallViewModel", "userintro.UserIntroductionViewModel", "developeroptions.DeveloperOptionsViewModel",
        "app.draw.DrawViewModel", "app.settings.notifications.NotificationsSettingsViewModel",
        "app.background.BackgroundEditorViewModel", "app.creator.CreatorViewModel", "profile.ProfileViewModel",
        "feedback.ui.FeedbackViewModel", "composables.GalleryLandingViewModel", "image.editor.ui.ImageEditorViewModel",
        "image.session.ui.ImageSessionViewModel", "sticker.editor.StickerEditorViewModel", "settings.SettingsViewModel",
        "gallery.details.ui.GalleryDetailsViewModel", "inpaint.ui.InPaintViewModel", "canvas.ui.CanvasViewModel",
        // the contract view models the NavHost shares between routes
        "app.viewmodel.SessionViewModel", "app.imagegen.ImageGenerationViewModel", "app.draw.SubmitDrawUseCase",
        "inpaint.InPaintUseCase", "app.backgroundeditor.BackgroundEditorContract", "features.stickers.StickersUseCase",
        "app.imageeditor.ImageEditorRequestUseCase", "gallery.details.GalleryDetails",
    };

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // No view model here takes assisted arguments, so the assisted map is empty.
        return Collections.emptyMap();
    }

    /** Creates the view model of its index on each get() (Hilt's SwitchingProvider). */
    public static final class IndexedProvider<T> implements Provider<T> {

        public final ViewModelComponent owner;
        public final GlaadComponent component;
        /**
         * Selects the case in get(); a value outside 0 to 27 reaches the default branch.
         */
        public final int id;

        public IndexedProvider(ViewModelComponent owner, GlaadComponent component, int id) {
            this.owner = owner;
            this.component = component;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // context and the dispatcher holder are read before the switch for every case,
            // including cases 20 to 27, which use neither.
            GlaadComponent c = component;
            Context context = c.context;
            AppDependencies dispatchers = c.dispatchers.get();
            switch (id) {
                case 0:
                    // notificationClicksRegistry.get() is called twice but returns the one cached
                    // registry, used both directly and inside NotificationClicksProvider.
                    return (T) new MainViewModel(
                            component.consentDatastore.get(),
                            component.tooltipOnboardingsDatastore.get(),
                            new NotificationClicksProvider(component.notificationClicksRegistry.get()),
                            component.notificationClicksRegistry.get());
                case 1:
                    // This LogInIfNeededUseCase is a new instance, separate from the one inside
                    // AuthAppHook, though both hold the same consent store, auth API and gid
                    // source.
                    return (T) new TosViewModel(
                            new OnboardingTracker(component.eventSink.get()),
                            component.consentDatastore.get(),
                            new LogInIfNeededUseCase(
                                    component.consentDatastore.get(), component.authApi.get(), component.gidSource.get()));
                case 2:
                    // Four generation use cases share the cached generatePromptImage and
                    // imagesRepository; the in-paint use case here is
                    // app.generation.usecase.InPaintUseCase with an EmptyStabilityHolder, not the
                    // inpaint.InPaintUseCase of case 23.
                    return (T) new GenerationProgressViewModel(
                            new GetTipIndexUseCase(c.tipsDatastore.get()),
                            new RerollPromptImageUseCase(c.imagesRepository.get(), dispatchers, c.generatePromptImage.get()),
                            new GenerationValidityUseCase(c.imagesRepository.get(), dispatchers, c.validityHolder.get()),
                            new app.generation.usecase.InPaintUseCase(
                                    context, c.imagesRepository.get(), c.prepareSourceImage.get(), c.generatePromptImage.get(),
                                    new EmptyStabilityHolder(), dispatchers),
                            new GenerateFromTextUseCase(c.imagesRepository.get(), dispatchers, c.generatePromptImage.get()),
                            new GenerateFromImageDeps(
                                    context, c.imagesRepository.get(), c.prepareSourceImage.get(), dispatchers, c.generatePromptImage.get()),
                            c.refreshWalletBalance.get(),
                            new GenerateImageEventLogger(c.eventSink.get()));
                case 3:
                    // The clock function goes to the view model, GetOffersUseCase, the rewarded
                    // watch handler and the notification scheduling use case, so they compare
                    // against one time source; provideNotificationRepository() is called twice,
                    // giving two separate instances, and offersSeenHolder is the same holder the
                    // startup hooks hold.
                    return (T) new OfferwallViewModel(
                            context, c.clock, c.walletCache.get(), c.imageSelectionState.get(),
                            new GetOffersUseCase(c.adsDatastore.get(), c.billingClientRepository.get(), c.configRepository.get(), c.clock),
                            c.resolveDaldeNexState.get(),
                            new PurchaseWishCoinsUseCase(c.billingClientRepository.get(), c.imageSelectionState.get(), c.gidSource.get()),
                            new HandleRewardedAdWatchUseCase(c.configRepository.get(), c.walletRefresher.get(), c.adsDatastore.get(), c.clock),
                            c.walletRefresher.get(),
                            c.purchaseUseCase.get(),
                            new TryScheduleWishCoinsAdAvailableNotificationUseCase(
                                    c.provideNotificationRepository(), c.wishCoinsAdTimestamp.get(),
                                    new RewardedAdAvailableNotificationScheduler(context), c.clock),
                            c.provideNotificationRepository(),
                            new SetNotificationChannelEnabledUseCase(
                                    context, c.systemNotificationsManager.get(), c.notificationsSettingsDatastore.get()),
                            new OfferwallPreferences(c.adsDatastore.get()),
                            c.rewardedAdsController.get(),
                            c.systemNotificationsManager.get(),
                            c.provideRewardedAdNotifier(),
                            new AnalyticsLogger(c.eventSink.get(), new PurchaseLogger(c.eventSink.get())),
                            c.offersSeenHolder.get());
                case 4:
                    // GoogleLoginController and AccountDataHolder are new here;
                    // TokenLoginRepository is built over the component's bearerAuthRepository and
                    // authApi.
                    return (T) new UserIntroductionViewModel(
                            c.userIntroDatastore.get(),
                            new GoogleLoginController(context, c.gidSource.get()),
                            new ResolveUserIntroductionFlowUseCase(
                                    c.userIntroDatastore.get(), c.configRepository.get(), c.developerOptionsFlow.get()),
                            new TokenLoginRepository(c.bearerAuthRepository.get(), c.authApi.get()),
                            new GetPreferableImagesUseCase(c.imagesRepository.get(), dispatchers),
                            new SetUserImagePreferencesUseCase(c.suggestionsRepository.get(), dispatchers),
                            new AccountDataHolder(c.configRepository.get()),
                            c.eventSink.get());
                case 5:
                    // The logs export dependencies get the shared temp file creator.
                    return (T) new DeveloperOptionsViewModel(
                            new PrepareLogsFileDependencies(context, c.tempFileCreator.get(), dispatchers),
                            c.adsDatastore.get(), c.developerOptionsDatastore.get(), c.buildInfo.get());
                case 6:
                    // Takes only the shared saveImageToFile besides context and dispatchers.
                    return (T) new DrawViewModel(context, dispatchers, c.saveImageToFile.get());
                case 7:
                    // A new SetNotificationChannelEnabledUseCase is built here, as in case 3, over
                    // the same manager and settings store.
                    return (T) new NotificationsSettingsViewModel(
                            c.provideNotificationRepository(),
                            new SetNotificationChannelEnabledUseCase(
                                    context, c.systemNotificationsManager.get(), c.notificationsSettingsDatastore.get()),
                            c.systemNotificationsManager.get());
                case 8:
                    // Uses the image file and background singletons; the tracker here is
                    // app.analytics2.AnalyticsTracker, a different class from the one in case 17.
                    return (T) new BackgroundEditorViewModel(
                            c.createTemporaryImageFile.get(), c.saveImageToFile.get(), c.removeImageBackground.get(),
                            c.solidColorImageGenerator.get(), new app.analytics2.AnalyticsTracker(c.eventSink.get()));
                case 9:
                    // PromptMapper is created twice, one inside ParametersMapper and one passed
                    // directly; the three factories receive this IndexedProvider, since this
                    // inside get() refers to the provider, not the ViewModelComponent.
                    return (T) new CreatorViewModel(
                            new AutoFillPromptUseCase(c.imagesRepository.get()),
                            new ParametersMapper(c.imageSelectionState.get(), new PromptMapper()),
                            new PromptMapper(),
                            UsageMetadataFactory.INSTANCE,
                            new OnboardingTracker(c.eventSink.get()),
                            c.getStyles.get(),
                            c.getStylesByIds.get(),
                            new ShouldRequestFeedbackUseCase(c.userPreferencesDatastore.get()),
                            new CompleteFeedbackRequestUseCase(c.userPreferencesDatastore.get(), dispatchers),
                            c.imageSelectionState.get(),
                            new SuggestionsFactory(this), new BrowseFactory(this), new SessionFactory(this));
                case 10:
                    // AccountDataHolder is a new instance per view model, as in case 4, each over
                    // the shared config repository; Logger2.INSTANCE is the Kotlin object's single
                    // instance.
                    return (T) new ProfileViewModel(
                            c.imageSelectionState.get(),
                            new GetContentPreviewItemsUseCase(
                                    c.profileRepository.get(), c.imagesRepository.get(), c.authApi.get(),
                                    ServiceModelMapper.INSTANCE, c.validityHolder.get()),
                            new AccountDataHolder(c.configRepository.get()),
                            new BrowseFactory(this), Logger2.INSTANCE, new SessionFactory(this));
                case 11:
                    return (T) new FeedbackViewModel(c.eventSink.get(), c.suggestionsRepository.get());
                case 12:
                    return (T) new GalleryLandingViewModel(
                            new GetGalleryImagesUseCase(c.galleryRepository.get()),
                            new SessionFactory(this), new BrowseFactory(this), new ExploreEventLogger(c.eventSink.get()));
                case 13:
                    // localImageUri() builds a new GetLocalImageUriUseCase on each call, so this
                    // view model and case 14 each get their own.
                    return (T) new ImageEditorViewModel(
                            c.createTemporaryImageFile.get(), localImageUri(),
                            new SaveImageToSessionUseCase(
                                    context, c.imagesRepository.get(), c.prepareSourceImage.get(), dispatchers, c.validityHolder.get()),
                            new GetCombinedImageUriUseCase(context, BitmapOverlay.INSTANCE, dispatchers, c.saveImageToFile.get()),
                            dispatchers);
                case 14: {
                    // The braces scope this local: one DownloadImageUseCase is passed both
                    // directly and into DownloadImageByIdUseCase, so both download through the
                    // same object.
                    DownloadImageUseCase download = new DownloadImageUseCase(
                            c.downloadImageInternally.get(), new MediaStoreHelper(context, dispatchers));
                    return (T) new ImageSessionViewModel(
                            c.imageSelectionState.get(),
                            new GetPromptSessionImagesUseCase(c.imagesRepository.get()),
                            c.getStyles.get(),
                            c.getStylesByIds.get(),
                            localImageUri(),
                            download,
                            new DownloadImageByIdUseCase(c.imagesRepository.get(), download),
                            new CanNavigateToImageEditorUseCase(
                                    new EditorNavigationSettings(c.developerOptionsFlow.get(), c.configRepository.get())),
                            new GetPromptImageAspectRatioUseCase(dispatchers),
                            new ShareImageUseCase(context, c.downloadImageInternally.get(), dispatchers),
                            new GenerationResultMapper(
                                    new PromptMapper(), new ParametersMapper(c.imageSelectionState.get(), new PromptMapper())),
                            UsageMetadataFactory.INSTANCE,
                            c.imagesRepository.get(),
                            c.validityHolder.get(),
                            dispatchers,
                            new SuggestionsFactory(this), new SessionFactory(this),
                            new EventLoggerHolder(c.eventSink.get()));
                }
                case 15:
                    return (T) new StickerEditorViewModel(
                            c.getImagesWithStickers.get(), dispatchers, new app.analytics2.AnalyticsTracker(c.eventSink.get()));
                case 16:
                    // gidSource.get() is read twice for the same cached resolver; LogOutUseCase
                    // also gets a new GoogleLoginController and the shared walletCache.
                    return (T) new SettingsViewModel(
                            c.gidSource.get(), c.buildInfo.get(),
                            new LogOutUseCase(
                                    context, c.authApi.get(), c.imageSelectionState.get(),
                                    new GoogleLoginController(context, c.gidSource.get()),
                                    c.walletCache.get(), c.gidSource.get(), dispatchers),
                            new AuthEligibleUserAndBackendEnabledCondition(c.authApi.get()),
                            new DevOptionsStabilityHolder(c.configRepository.get()));
                case 17:
                    // app.analytics3.AnalyticsTracker is yet another tracker class; the remix
                    // counter use case combines the shared network monitor with the gallery
                    // repository.
                    return (T) new GalleryDetailsViewModel(
                            c.getStylesByIds.get(),
                            new IncrementRemixCounterUseCase(c.networkStatusProvider.get(), c.galleryRepository.get()),
                            new PromptMapper(),
                            new ParametersMapper(c.imageSelectionState.get(), new PromptMapper()),
                            new app.analytics3.AnalyticsTracker(c.eventSink.get()));
                case 18:
                    return (T) new InPaintViewModel(
                            new PromptMapper(), c.saveImageToFile.get(), c.downloadImageInternally.get(),
                            UsageMetadataFactory.INSTANCE, new EventLoggerHolder(c.eventSink.get()), dispatchers,
                            new SessionFactory(this));
                case 19:
                    return (T) new CanvasViewModel(
                            context, dispatchers, c.saveImageToFile.get(), c.createTemporaryImageFile.get(),
                            new PromptMapper(), UsageMetadataFactory.INSTANCE, c.getStyles.get(), new SessionFactory(this));
                case 20:
                    // Cases 20 to 27 take no arguments, so each get() gives a new object holding
                    // no component state.
                    return (T) new SessionViewModel();
                case 21:
                    return (T) new ImageGenerationViewModel();
                case 22:
                    return (T) new SubmitDrawUseCase();
                case 23:
                    return (T) new inpaint.InPaintUseCase();
                case 24:
                    return (T) new BackgroundEditorContract();
                case 25:
                    return (T) new StickersUseCase();
                case 26:
                    return (T) new ImageEditorRequestUseCase();
                case 27:
                    return (T) new GalleryDetails();
                default:
                    // With the loop in getHiltViewModelMap, an id reaches here when VIEW_MODELS
                    // has more names than there are cases.
                    throw new AssertionError(id);
            }
        }

        /**
         * Builds a new use case from the component's temporary file, download and dispatcher
         * providers; cases 13 and 14 call it.
         */
        private GetLocalImageUriUseCase localImageUri() {
            return new GetLocalImageUriUseCase(
                    component.context, component.createTemporaryImageFile.get(), component.downloadImageInternally.get(),
                    component.dispatchers.get());
        }
    }
}
