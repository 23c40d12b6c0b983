/*
 * Tests CreatorViewModel with real use cases from the test graph and the app component against
 * BackendStub, which is stopped after each test. Helpers log in with a given balance and the
 * backend's remote config. They press generate through the wallet check and then the view model,
 * and run the handed-on request through a GenerationProgressViewModel until it completes. Tests
 * then read BackendStub's images and balance to check prompt, ratio and count, suggestions,
 * auto-fill and styles, the NSFW failure and the out-of-coins path.
 */
package app.creator

import auth.awaitGid
import androidx.compose.runtime.State
import app.account.PromptSuggestionMapper
import app.generation.usecase.GenerateFromImageDeps
import app.generation.usecase.GenerationValidityUseCase
import app.generation.usecase.GetTipIndexUseCase
import app.generation.usecase.InPaintUseCase
import app.generation.usecase.PrepareSourceImage
import app.generation.usecase.RerollPromptImageUseCase
import app.nav.primary.PrimaryNavigationUiModel
import app.navigation3.CanvasNavigationSettings
import app.prompt.ParametersMapper
import app.prompt.PromptMapper
import app.styles.GetStylesByIdsUseCase
import app.suggestions.CreateTestGraph
import app.suggestions.SuggestionsUiModel
import app.validity.ListOfValidityFlagsHolder
import backend.stub.BackendStub
import events.generation.GenerateImageEventLogger
import events.generation.UsageMetadataFactory
import features.onboarding.OnboardingTracker
import feedback.usecase.CompleteFeedbackRequestUseCase
import feedback.usecase.ShouldRequestFeedbackUseCase
import generation.GenerationResult
import generation.GenerationState
import generation.progress.GenerationProgressViewModel
import image.selection.ImageSelectionState.SelectedImageParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonPrimitive
import net.solbeno.glaad.ui.models.PromptEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prompts.AspectRatio
import prompts.PromptCategory
import prompts.PromptParameters
import state.ConsentStatus
import state.MutableStateHolder
import tips.datastore.TipsDatastore
import wallet.components.WalletIndicatorStateHolder
import wallet.model.WalletIndicatorState
import image.generation.model.AspectRatio as DomainAspectRatio

/** The creator's prompt, ratio, count, suggestions, auto-fill and styles, and its generate and coin paths. */
@RunWith(RobolectricTestRunner::class)
class CreatorViewModelTest {
    private val graph = CreateTestGraph()
    private val auth = graph.auth
    private val component = auth.component
    private val context = auth.context
    private val dispatchers = auth.dispatchers
    private val selection = component.imageSelectionState.get()
    private val preferences = component.userPreferencesDatastore.get()

    @After
    fun tearDown() = BackendStub.stop()

    /**
     * Builds the view model's suggestions model on the scope it is given, with the graph's
     * suggestion source.
     */
    private val suggestionModels = object : SuggestionsUiModel.Factory {
        override fun create(scope: CoroutineScope) =
            SuggestionsUiModel(dispatchers, graph.getSuggestions, PromptSuggestionMapper, PromptMapper(), scope)
    }
    /**
     * Builds the primary navigation model from the component's config repository, developer
     * options and preferences.
     */
    private val navigationModels = object : PrimaryNavigationUiModel.Factory {
        override fun create(scope: CoroutineScope, startItem: navigation.ScreenType) = PrimaryNavigationUiModel(
            scope, startItem,
            CanvasNavigationSettings(
                app.navigation3.DeveloperOptionsFlowProvider(ng.DevOptionsStabilityHolder(component.configRepository.get()), component.developerOptionsDatastore.get()),
                component.configRepository.get(),
            ),
            promotion.PromotionPreferencesHolder(preferences),
        )
    }
    private val walletModels = auth.walletModels(component.authApi.get())

    /**
     * Each call builds a fresh view model over the shared image selection, so a test can set
     * selectedParams and read them back through uiState.
     */
    private fun viewModel() = CreatorViewModel(
        graph.autoFill, ParametersMapper(selection, PromptMapper()), PromptMapper(), UsageMetadataFactory,
        OnboardingTracker(component.eventSink.get()), graph.getStyles, GetStylesByIdsUseCase(graph.styleCache, graph.getStyles),
        ShouldRequestFeedbackUseCase(preferences), CompleteFeedbackRequestUseCase(preferences, dispatchers), selection,
        suggestionModels, navigationModels, walletModels,
    )

    private fun generationViewModel(): GenerationProgressViewModel {
        // One PrepareSourceImage is shared by the in-paint and the from-image dependencies.
        val prepare = PrepareSourceImage(context, component.tempFileCreator.get())
        // Wires the graph's image and generation use cases with the component's wallet refresh and
        // event sink.
        return GenerationProgressViewModel(
            GetTipIndexUseCase(TipsDatastore(context)),
            RerollPromptImageUseCase(graph.images, dispatchers, graph.generatePromptImage),
            GenerationValidityUseCase(graph.images, dispatchers, ListOfValidityFlagsHolder()),
            InPaintUseCase(context, graph.images, prepare, graph.generatePromptImage, util.stability.EmptyStabilityHolder(), dispatchers),
            graph.generateFromText,
            GenerateFromImageDeps(context, graph.images, prepare, dispatchers, graph.generatePromptImage),
            component.refreshWalletBalance.get(),
            GenerateImageEventLogger(component.eventSink.get()),
        )
    }

    /** Logs in as the app does (its component's AuthApi, which the wallet uses; the graph's services use the graph's) and loads the remote config. */
    private suspend fun logIn(coins: Int): String {
        // Logs the same gid into both AuthApis, then returns it as the owner whose BackendStub
        // balance the tests read.
        val owner = auth.gidResolver.awaitGid().also { component.authApi.get().logInWithCode(it); auth.authApi.logInWithCode(it) }
        // the stand-in's remote config, stored as ConfigFetchSource stores a fetched one (its service keeps the app's host)
        val remoteConfig = network.AppJson.decodeFromString(net.solbeno.glaad.api.config.model.JsonConfigData.serializer(), BackendStub.config.toString())
        // The config folder under filesDir is created before storing, so the store has a place to
        // write.
        java.io.File(context.filesDir, "config").mkdirs()
        component.jsonConfigStore.get().store(remoteConfig)
        // Setting the state to Available makes the config usable now, without waiting for a load.
        component.jsonConfigStore.get().state.value = app.config.ConfigLoadState.Available(remoteConfig)
        BackendStub.setBalance(owner, coins)
        // The wallet refresh loads the balance just set, which clickGenerate then waits for.
        component.refreshWalletBalance.get()()
        return owner
    }

    /** The screen's generate button: the wallet check, then the view model. */
    private suspend fun CreatorViewModel.clickGenerate(parameters: PromptParameters, offerwall: MutableStateHolder): Boolean {
        // Suspends until the wallet has loaded, so the coin check below does not run against a
        // loading state.
        wallet.uiState.first { it is WalletIndicatorState.Loaded }
        // A State view over the wallet's flow that reads its current value on each access.
        val walletState = object : State<WalletIndicatorState> { override val value get() = wallet.uiState.value }
        val holder = WalletIndicatorStateHolder(viewModelScopeOf(this), walletState, offerwall)
        // With too few coins for the requested output count, the holder reports it and generation
        // is never started; the out-of-coins test shows the offerwall holder then reads
        // OUT_OF_COINS.
        if (!holder.hasEnoughCoins(parameters.outputsCount)) return false
        onGenerateImage(parameters, emptyList())
        return true
    }

    /**
     * A new scope on the test's main dispatcher, for the wallet holder.
     */
    private fun viewModelScopeOf(viewModel: CreatorViewModel) = CoroutineScope(dispatchers.mainDispatcher)

    /**
     * The id is derived from the text, so two chips with the same text share an id.
     */
    private fun chip(text: String, category: PromptCategory) = PromptEntry("id-$text", text, category = category)

    /** Runs the request the creator handed on as the generation screen does; returns its states. */
    private suspend fun CoroutineScope.generate(request: app.imagegen.ImageGenerationViewModel.GenerationRequest): List<GenerationState> {
        val generation = generationViewModel()
        // UNDISPATCHED starts the collector at once, before init below, so no early state is
        // missed; each state up to and including the completed one is kept.
        val states = async(start = CoroutineStart.UNDISPATCHED) {
            val seen = mutableListOf<GenerationState>()
            generation.stateFlow.first { seen += it; it is GenerationState.GenerationCompleted }
            seen
        }
        // init starts the generation for the request, and its states flow into the collector
        // above.
        generation.init(request, 0)
        return states.await()
    }

    @Test
    fun chipsRatioAndCountGenerateANewSessionAndDebitTheCoins() = auth.run {
        val owner = logIn(coins = 5)
        val viewModel = viewModel()
        // Landscape with 3 outputs is set on the shared selection; the wait below ends once the
        // view model's prefilled parameters carry both.
        selection.selectedParams.value = SelectedImageParams(DomainAspectRatio.LANDSCAPE, 3)
        val prefilled = viewModel.uiState.first {
            it.preFilledParameters?.outputsCount == 3 && it.preFilledParameters?.aspectRatio == AspectRatio.LANDSCAPE
        }.preFilledParameters!!
        val parameters = prefilled.copy(promptEntries = prefilled.promptEntries + chip("red fox", PromptCategory.SUBJECT) + chip("forest", PromptCategory.SCENE))

        // The collector is started undispatched before the click so that the navigation event is
        // not missed.
        val event = async(start = CoroutineStart.UNDISPATCHED) { viewModel.refreshRequests.first() }
        assertTrue(viewModel.clickGenerate(parameters, MutableStateHolder()))
        val request = (event.await() as CreatorViewModel.UiEvent.NavigateToImageGeneration).request
        assertEquals(DomainAspectRatio.LANDSCAPE, request.parameters.ratio)
        // The prompt carries only the two added chips, in the order they were appended.
        assertEquals(listOf("red fox", "forest"), request.parameters.prompt.map { it.text })
        // A negative prompt is present even though none was given here.
        assertTrue(request.parameters.negativePrompt.isNotEmpty())

        val states = generate(request)
        assertTrue(states.any { it is GenerationState.GenerationInProgress })
        val result = (states.last() as GenerationState.GenerationCompleted).response.result as GenerationResult.GeneratedIntoSession
        // Counts BackendStub's images whose sessionId matches the completed session.
        val sessionImages = BackendStub.images().values.filter { it["sessionId"]?.jsonPrimitive?.content == result.sessionId }
        assertEquals(3, sessionImages.size)
        // Three images from 5 coins leave 2, one coin per output.
        assertEquals(5 - 3, BackendStub.balance(owner))
    }

    @Test
    fun randomSuggestionsAutoFillAndStylesFillThePromptInput() = auth.run {
        logIn(coins = 5)
        val viewModel = viewModel()

        viewModel.onRandomizeSuggestions()
        // Randomizing fills the active suggestions without leaving the loading indicator on; both
        // are checked right after the call.
        assertTrue(viewModel.suggestions.uiState.value.activeSuggestions.isNotEmpty())
        assertFalse(viewModel.uiState.value.isShowingLoadingProgress)

        viewModel.onAutoFillPrompt(listOf(chip("cat", PromptCategory.SUBJECT)))
        val filled = viewModel.uiState.value.preFilledParameters!!.promptEntries
        assertTrue(filled.any { it.text == "cat" })
        // Auto-fill keeps the given subject and adds at least one more entry.
        assertTrue(filled.size > 1)
        assertFalse(viewModel.uiState.value.isShowingLoadingProgress)

        // The first style BackendStub serves; the cast fails the test if fetching styles did not
        // succeed.
        val style = graph.images.fetchImageStyles().let { (it as result.Outcome.Success).value.first() }
        viewModel.maybeSetPreFilledParameters(viewModel.uiState.value.preFilledParameters!!.copy(styleIds = listOf(style.id)))
        // Setting styleIds on the prefilled parameters turns into the selected style list.
        assertEquals(listOf(style.id), viewModel.uiState.value.selectedStyles.map { it.id })
    }

    @Test
    fun nsfwPromptEndsInTheNsfwErrorAndCostsNothing() = auth.run {
        val owner = logIn(coins = 5)
        val viewModel = viewModel()
        val prefilled = viewModel.uiState.value.preFilledParameters!!
        val event = async(start = CoroutineStart.UNDISPATCHED) { viewModel.refreshRequests.first() }
        // The only prompt entry is a single subject chip, which ends in the NSFW failure checked
        // below.
        viewModel.clickGenerate(prefilled.copy(promptEntries = listOf(chip("nude", PromptCategory.SUBJECT))), MutableStateHolder())

        val states = generate((event.await() as CreatorViewModel.UiEvent.NavigateToImageGeneration).request)
        assertEquals(GenerationResult.GenerationFailure.NsfwCreation, (states.last() as GenerationState.GenerationCompleted).response.result)
        // The balance stays at 5, so a refused NSFW generation costs no coins.
        assertEquals(5, BackendStub.balance(owner))
    }

    @Test
    fun tooFewCoinsOpenTheOfferwallAndGenerateNothing() = auth.run {
        val owner = logIn(coins = 1)
        val viewModel = viewModel()
        // Two outputs against a balance of 1 make the wallet check fail.
        selection.selectedParams.value = SelectedImageParams(DomainAspectRatio.SQUARE, 2)
        val prefilled = viewModel.uiState.first { it.preFilledParameters?.outputsCount == 2 }.preFilledParameters!!
        val offerwall = MutableStateHolder()

        val sent = viewModel.clickGenerate(prefilled.copy(promptEntries = listOf(chip("owl", PromptCategory.SUBJECT))), offerwall)

        // clickGenerate returned before onGenerateImage, so the view model never sent a request.
        assertFalse(sent)
        assertEquals(ConsentStatus.OUT_OF_COINS, offerwall.state.value)
        // BackendStub holds no images and the balance is unchanged at 1.
        assertTrue(BackendStub.images().isEmpty())
        assertEquals(1, BackendStub.balance(owner))
    }
}
