/*
 * Builds the image-creation use cases over one AuthTestGraph, so every repository shares its HTTP
 * client provider, auth API, gid source and dispatchers. The image Retrofit service comes from
 * ServiceModule with a BearerRefreshTokenAuthenticator made from the same auth objects, and
 * ImagesRepository and SuggestionsRepository both call that one service. Tests build the graph,
 * call logIn for anonymous tokens, then use the use cases; AuthTestGraph's default argument starts
 * BackendStub, so callers stop it afterwards.
 */
package app.suggestions

import auth.awaitGid
import app.flows.StyleStateHolder
import app.generation.usecase.GenerateFromTextUseCase
import app.generation.usecase.GeneratePromptImageUseCase
import app.validity.ListOfValidityFlagsHolder
import feedback.usecase.SubmitFeedbackTriggerEventUseCase
import app.images.continuations.ImagesRepository
import app.images.continuations.SuggestionsRepository
import app.mapper.ServiceModelMapper
import app.screen.ScreenMetrics
import auth.AuthTestGraph
import auth.BearerRefreshTokenAuthenticator
import kotlinx.coroutines.flow.first
import net.solbeno.glaad.features.creator.usecase.AutoFillPromptUseCase
import net.solbeno.glaad.features.style.usecase.GetStylesUseCase
import net.solbeno.glaad.features.suggestions.GetSuggestionsUseCase
import network.AppJson
import network.logging.DefaultHeaderInterceptor
import service.di.ServiceModule

/** The create-images objects joined as the app's component joins them, against the backend stand-in. */
class CreateTestGraph {
    val auth = AuthTestGraph()
    /**
     * Given to the image service so a 401 from it leads to a token refresh through the same
     * repository, device ids and gid source that the log-in used.
     */
    private val authenticator = BearerRefreshTokenAuthenticator(
        auth.authApi, auth.repository, auth.deviceIds, auth.gidResolver, auth.dispatchers,
    )
    val imageService = ServiceModule.provideGlaadRetrofitService(
        auth.clientProvider, AppJson, auth.authApi, authenticator, auth.gidResolver,
        DefaultHeaderInterceptor(auth.buildInfo), auth.dispatchers,
    )
    val images = ImagesRepository(imageService, auth.dispatchers, ServiceModelMapper, ScreenMetrics(auth.context))
    val suggestionsRepository = SuggestionsRepository(imageService, auth.dispatchers, ServiceModelMapper, ScreenMetrics(auth.context))
    val getSuggestions = GetSuggestionsUseCase(auth.authApi, suggestionsRepository)
    val autoFill = AutoFillPromptUseCase(images)
    val styleCache = StyleStateHolder()
    val getStyles = GetStylesUseCase(auth.authApi, images, styleCache)
    /**
     * Feedback trigger events from generation are counted in the component's
     * userPreferencesDatastore, the app-wide one, not a store local to this graph.
     */
    val generatePromptImage = GeneratePromptImageUseCase(
        images, ListOfValidityFlagsHolder(), auth.dispatchers,
        SubmitFeedbackTriggerEventUseCase(auth.component.userPreferencesDatastore.get(), auth.dispatchers),
    )
    /**
     * Text generation runs through this same generatePromptImage instance, so both paths share its
     * validity flags holder.
     */
    val generateFromText = GenerateFromTextUseCase(images, auth.dispatchers, generatePromptImage)

    /** Logs in anonymously, as the app does on its first start. */
    suspend fun logIn() = auth.authApi.logInWithCode(auth.gidResolver.awaitGid())
}
