/*
 * Builds the app's NavHost, which starts at "tos" and declares flat routes for the intro, the
 * creator and generation, plus the nested "image", "profile" and "gallery" graphs. The view models
 * are parameters that default to hiltViewModel at this call site, so destinations in different
 * graphs receive the same instances. For example, the one generation view model goes to the
 * creator, the image graph and the "generation" route. Most callbacks are small function objects
 * built around the same controller. Every back-style callback logs NAVIGATE_BACK only when its
 * flag is true and then always calls navigateUp.
 */
package app.nav.primary

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navigation
import app.ads2.AdsConsentController
import app.backgroundeditor.BackgroundEditorContract
import app.draw.SubmitDrawUseCase
import app.imageeditor.ImageEditorRequestUseCase
import app.imageeditor.nav.ImageEditorNavGraph
import app.imageeditor.nav.NavigationEnterTransition
import app.imageeditor.nav.NavigationExitTransition
import app.navigation.CreatorComposable
import app.navigation.GalleryDetailsComposable
import app.navigation2.ComposableRouteContent
import app.viewmodel.SessionViewModel
import editor.navigation.backgroundEditorRoute
import kotlinx.coroutines.flow.StateFlow
import events.logEvent
import gallery.details.GalleryDetails
import inpaint.InPaintUseCase
import inpaint.nav.ComposableDestination
import features.stickers.StickersUseCase
import net.solbeno.glaad.api.events.model.EventName
import net.solbeno.glaad.features.generation.contract.GenerationProgressContractViewModel
import navigation.NavigationRoute
import navsupport.SettingsTransitions
import settings.nav.EditorScreenContent
import settings.nav.EnterTransitionSelector
import settings.nav.ExitTransitionSelector
import settings.nav.NotificationSettingsContent
import settings.nav.OpenSettingsAction
import settings.nav.OpenUserIntroAction
import settings.nav.SettingsComposableCache
import settings.nav.SettingsDetailContent
import settings.nav.SettingsRouteContent
import settings.nav.ToggleScreenContent
import tos.TosRouteContent
import ui.common.CompositionLocals

/**
 * The top-level navigation graph of the app.
 */
@Composable
fun MainNavHost(
    modifier: Modifier = Modifier,
    navigationRoot: StateFlow<NavigationRoute>,
    controller: NavHostController = rememberNavController(),
    adsConsentController: AdsConsentController,
    sessionViewModel: SessionViewModel = hiltViewModel(),
    generationViewModel: GenerationProgressContractViewModel = hiltViewModel(),
    drawContractViewModel: SubmitDrawUseCase = hiltViewModel(),
    inPaintContractViewModel: InPaintUseCase = hiltViewModel(),
    backgroundContractViewModel: BackgroundEditorContract = hiltViewModel(),
    stickersContractViewModel: StickersUseCase = hiltViewModel(),
    editorContractViewModel: ImageEditorRequestUseCase = hiltViewModel(),
    detailsContractViewModel: GalleryDetails = hiltViewModel(),
) {
    // Read here, in composable scope, because the NavHost builder lambda is not composable; every
    // back callback below captures this one sink.
    val eventSink = CompositionLocals.LocalValue.current
    val navController = controller
    // Routes are plain strings, and navigating to an undeclared route throws, so strings used
    // elsewhere, such as "settings_feedback", must match one declared here.
    NavHost(
        navController = navController,
        startDestination = "tos",
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        composable(route = "tos") {
            // The terms screen gets a handler built from the controller and the navigationRoot
            // flow, the same inputs the intro route uses below.
            TosRouteContent(OpenSelectedDestination(navController, navigationRoot))
        }
        composable(route = "user_intro") {
            // The content object is called with this AnimatedContentScope and the back-stack
            // entry, the same pattern the generation and gallery routes use.
            ComposableRouteContent(OpenDestinationOnce(navController, navigationRoot))(this, it)
        }
        // Declared with no arguments, and its content comes from backgroundEditorRoute instead of
        // a trailing lambda; its item-select callback wraps the generation view model shared with
        // the generation route.
        composable(
            route = "creator",
            arguments = emptyList(),
            content = backgroundEditorRoute(
                viewModel = sessionViewModel,
                onItemSelect = NavigateWithParams(navController, generationViewModel),
                onDismiss = OpenSettingsFeedback(navController),
                onHistoryItemChange = NavBarTabSelector(navController),
            ),
        )
        // Entering "image" lands on "image_canvas"; the enter and exit transitions are set on the
        // nested graph and receive the transition scope as this.
        navigation(
            startDestination = "image_canvas",
            route = "image",
            enterTransition = { NavigationEnterTransition(this) },
            exitTransition = { NavigationExitTransition(this) },
        ) {
            // Registers the editor's destinations into this nested graph's builder. Closing goes
            // to "settings_feedback" through FeedbackNavigator, and a generated request goes
            // through GenerationResultHandler, which hands the params to the shared generation
            // view model and then navigates.
            ImageEditorNavGraph(
                onClose = FeedbackNavigator(navController),
                onProgressChanged = { eventLogged ->
                    if (eventLogged) {
                        // Logged before navigateUp, and only when the callback passes true; a
                        // false value still navigates up without an event.
                        eventSink.logEvent(EventName.NAVIGATE_BACK)
                    }
                    navController.navigateUp()
                },
                sessionRepository = drawContractViewModel,
                navController = navController,
                viewModel = generationViewModel,
                onGenerated = GenerationResultHandler(navController, generationViewModel),
                editorViewModel = editorContractViewModel,
                inpaintViewModel = inPaintContractViewModel,
                backgroundViewModel = backgroundContractViewModel,
                stickersViewModel = stickersContractViewModel,
            ).invoke(this)
        }
        // Params come through ConsumePendingParams and results are stored through ResponseSetter,
        // both wrapping the same generation view model instance the image graph and the creator
        // receive.
        composable(route = "generation") {
            // On error, a pair of strings goes to ImageSessionNavigatorRef, which opens an image
            // session on this controller.
            ComposableDestination(
                paramsProvider = ConsumePendingParams(generationViewModel),
                onSubmit = ResponseSetter(generationViewModel),
                onDismiss = { eventLogged ->
                    if (eventLogged) {
                        eventSink.logEvent(EventName.NAVIGATE_BACK)
                    }
                    navController.navigateUp()
                },
                onError = ImageSessionNavigatorRef(navController),
            )(this, it)
        }
        // Entering "profile" lands on "profile_details"; the settings screens are declared inside
        // this graph too.
        navigation(startDestination = "profile_details", route = "profile") {
            composable(route = "profile_details") {
                // with makes the content object the receiver, so invoke(it) passes the back-stack
                // entry while this scope stays an implicit receiver.
                with(
                    EditorScreenContent(
                        onTextChange = ImageSessionNavigator(navController),
                        onDone = OpenSettingsAction(navController),
                        onItemToggle = NavBarTabNavigator(navController),
                        onDismiss = OpenUserIntroAction(navController),
                    ),
                ) { invoke(it) }
            }
            // Uses its own transition selectors, unlike the sibling settings routes, which share
            // SettingsTransitions.enter and exit.
            composable(
                enterTransition = EnterTransitionSelector,
                exitTransition = ExitTransitionSelector,
                route = "settings",
            ) {
                // Receives the controller as well as the back callback, unlike "settings_notif"
                // and "settings_feedback", which get only the callback.
                with(
                    SettingsRouteContent(
                        onChange = { eventLogged ->
                            if (eventLogged) {
                                eventSink.logEvent(EventName.NAVIGATE_BACK)
                            }
                            navController.navigateUp()
                        },
                        navController = navController,
                    ),
                ) { invoke(it) }
            }
            composable(
                enterTransition = SettingsTransitions.enter,
                exitTransition = SettingsTransitions.exit,
                route = "settings_notif",
            ) {
                // Gets only the back callback; the same log-then-navigateUp lambda is repeated
                // inline for each settings route.
                with(
                    SettingsDetailContent(
                        onChange = { eventLogged ->
                            if (eventLogged) {
                                eventSink.logEvent(EventName.NAVIGATE_BACK)
                            }
                            navController.navigateUp()
                        },
                    ),
                ) { invoke(it) }
            }
            composable(
                enterTransition = SettingsTransitions.enter,
                exitTransition = SettingsTransitions.exit,
                route = "settings_legal",
            ) {
                // Route "settings_legal" is drawn by NotificationSettingsContent, which also
                // receives the ads consent controller as its state.
                with(
                    NotificationSettingsContent(
                        onChange = { eventLogged ->
                            if (eventLogged) {
                                eventSink.logEvent(EventName.NAVIGATE_BACK)
                            }
                            navController.navigateUp()
                        },
                        state = adsConsentController,
                    ),
                ) { invoke(it) }
            }
            // There is no trailing lambda here: the content is the single routeComposable held by
            // SettingsComposableCache.
            composable(
                enterTransition = SettingsTransitions.enter,
                exitTransition = SettingsTransitions.exit,
                route = "dev_options",
                content = SettingsComposableCache.routeComposable,
            )
            // Target of FeedbackNavigator, so the image graph's close callback ends here.
            composable(
                enterTransition = SettingsTransitions.enter,
                exitTransition = SettingsTransitions.exit,
                route = "settings_feedback",
            ) {
                with(
                    ToggleScreenContent(
                        onChange = { eventLogged ->
                            if (eventLogged) {
                                eventSink.logEvent(EventName.NAVIGATE_BACK)
                            }
                            navController.navigateUp()
                        },
                    ),
                ) { invoke(it) }
            }
        }
        // Entering "gallery" lands on "gallery_landing"; both gallery routes receive the same
        // detailsContractViewModel instance.
        navigation(startDestination = "gallery_landing", route = "gallery") {
            composable(route = "gallery_landing") {
                GalleryDetailsComposable(
                    onNavigate = NavBarTabNavigatorRef(navController),
                    viewModel = detailsContractViewModel,
                    controller = navController,
                )(this, it)
            }
            composable(route = "gallery_details") {
                // Route "gallery_details" is drawn by CreatorComposable, which also gets the
                // sessionViewModel passed to the creator route.
                CreatorComposable(
                    viewModel = detailsContractViewModel,
                    onResult = { navBack ->
                        if (navBack) {
                            // Same rule as the other back callbacks, with the flag named navBack:
                            // log only on true, and navigate up either way.
                            eventSink.logEvent(EventName.NAVIGATE_BACK)
                        }
                        navController.navigateUp()
                    },
                    creatorViewModel = sessionViewModel,
                    controller = navController,
                )(this, it)
            }
        }
    }
}
